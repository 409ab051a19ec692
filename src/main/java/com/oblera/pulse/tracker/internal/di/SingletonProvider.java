package com.oblera.pulse.tracker.internal.di;

import androidx.annotation.NonNull;

/**
 * Creates its instance on the first get() and hands out that same instance afterwards.
 */
public abstract class SingletonProvider<T> implements Provider<T> {

    private volatile T instance;

    @NonNull
    public abstract T create();

    @NonNull
    @Override
    public T get() {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                result = instance;
                if (result == null) {
                    result = create();
                    instance = result;
                }
            }
        }
        return result;
    }
}
