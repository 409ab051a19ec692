/*
 * Static checks that throw IllegalStateException with the given message when a condition fails;
 * assertEquals, assertNull and assertNotNull all reduce to assertTrue.
 */
package com.oblera.pulse.tracker.internal.utils;

import androidx.annotation.Nullable;

/**
 * Checks of the tracker's internal state; a failed check throws IllegalStateException.
 */
public final class AssertionUtils {

    private AssertionUtils() {
    }

    public static void assertTrue(@Nullable String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void assertEquals(@Nullable String message, @Nullable Object expected, @Nullable Object actual) {
        // A null-safe comparison: two nulls are equal, and otherwise expected.equals decides, so
        // the result follows expected's equals rather than actual's.
        assertTrue(message, expected == null ? actual == null : expected.equals(actual));
    }

    public static void assertNull(@Nullable Object object) {
        assertTrue("Expected null, was: " + object, object == null);
    }

    public static void assertNotNull(@Nullable Object object) {
        assertTrue("Expected a value, was null", object != null);
    }
}
