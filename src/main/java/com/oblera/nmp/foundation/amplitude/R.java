package com.oblera.nmp.foundation.amplitude;

public final class R {}
