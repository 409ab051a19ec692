package com.oblera.nmp.fcm.data;

public final class R {}
