package com.oblera.pulse.tracker.internal.utils;

import androidx.annotation.Nullable;

public final class TextUtils {

    private TextUtils() {
    }

    /** True for null and for the empty string. */
    public static boolean isEmpty(@Nullable CharSequence text) {
        return text == null || text.length() == 0;
    }
}
