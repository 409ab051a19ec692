package com.oblera.pulse.tracker.internal.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    /** Returns the object; throws NullPointerException when it is null. */
    @NonNull
    public static Object requireNonNull(@Nullable Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
}
