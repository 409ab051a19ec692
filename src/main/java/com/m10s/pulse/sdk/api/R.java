package com.m10s.pulse.sdk.api;

public final class R {

    public static final class bool {
        // aapt resource value: 0x7f05000a
        public static int pulse_is_tablet_environment = 0x7f05000a;
    }
}
