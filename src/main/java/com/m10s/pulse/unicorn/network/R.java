package com.m10s.pulse.unicorn.network;

public final class R {
}
