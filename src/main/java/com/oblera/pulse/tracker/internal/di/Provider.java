package com.oblera.pulse.tracker.internal.di;

import androidx.annotation.NonNull;

/**
 * Hands out an instance of T.
 */
public interface Provider<T> {
    @NonNull
    T get();
}
