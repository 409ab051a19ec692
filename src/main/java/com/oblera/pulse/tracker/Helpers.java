package com.oblera.pulse.tracker;

import androidx.annotation.NonNull;

/**
 * Small formatting rules of the event schema.
 */
public final class Helpers {

    private Helpers() {
    }

    /** A user id in the id form of its login system: "sdrn:<login system>:user:<id>". */
    @NonNull
    public static String formatUserId(@NonNull String loginSystem, @NonNull String userId) {
        return "sdrn:" + loginSystem + ":user:" + userId;
    }
}
