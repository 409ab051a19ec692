package com.oblera.nmp.android.hybrid;

public final class R {

    public static final class id {
        // aapt resource value: 0x7f0a040a
        public static int hybridScreen = 0x7f0a040a;
        // aapt resource value: 0x7f0a040b
        public static int hybrid_screen_graph = 0x7f0a040b;
        // aapt resource value: 0x7f0a0886
        public static int toHybridScreen = 0x7f0a0886;
    }

    public static final class navigation {
        // aapt resource value: 0x7f110013
        public static int hybrid_screen_graph = 0x7f110013;
    }
}
