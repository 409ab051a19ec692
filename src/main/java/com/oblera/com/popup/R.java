package com.oblera.com.popup;

public final class R {
}
