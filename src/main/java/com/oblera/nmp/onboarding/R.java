package com.oblera.nmp.onboarding;

public final class R {

    public static final class drawable {
        public static int bottom_sheet_handle = 2131230989;
    }
}
