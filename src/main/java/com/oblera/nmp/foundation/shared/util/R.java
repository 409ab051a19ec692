package com.oblera.nmp.foundation.shared.util;

public final class R {
}
