package com.m10s.pulse.sdk;

public final class R {

    public static final class xml {
        // aapt resource value: 0x7f170003
        public static int network_security_config = 0x7f170003;
    }
}
