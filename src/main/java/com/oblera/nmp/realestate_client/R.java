package com.oblera.nmp.realestate_client;

public final class R {
}
