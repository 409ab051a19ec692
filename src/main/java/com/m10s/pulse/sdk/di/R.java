package com.m10s.pulse.sdk.di;

public final class R {
}
