package com.m10s.pulse.unicorn.domain;

public final class R {
}
