package com.m10s.pulse.sdk.engine;

public final class R {
}
