package com.m10s.pulse.unicorn.mvvm;

public final class R {
}
