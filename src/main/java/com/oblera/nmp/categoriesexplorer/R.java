package com.oblera.nmp.categoriesexplorer;

public final class R {

    public static final class dimen {
        // aapt resource value: 0x7f07013d
        public static int header_external_icon_size = 0x7f07013d;
    }

    public static final class string {
        // aapt resource value: 0x7f140494
        public static int go_back_to = 0x7f140494;
    }
}
