package com.oblera.nmp.deeplinks;

public final class R {}
