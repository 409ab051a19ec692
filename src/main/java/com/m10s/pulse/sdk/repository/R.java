package com.m10s.pulse.sdk.repository;

public final class R {
}
