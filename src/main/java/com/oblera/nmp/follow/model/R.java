package com.oblera.nmp.follow.model;

public final class R {}
