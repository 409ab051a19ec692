/*
 * Starts a dedicated HandlerThread and exposes its Handler, wrapped in a HandlerWrapper, through a
 * SingletonProvider; provideBusinessThreadHandler is the only accessor.
 */
package com.oblera.pulse.tracker.internal.threads;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;

/**
 * The tracker does its work (database, network) on one background thread of its own.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ThreadsDiModule {

    final Provider<HandlerWrapper> businessThreadHandlerProvider = new SingletonProvider<HandlerWrapper>() {
        @NonNull
        @Override
        public HandlerWrapper create() {
            HandlerThread thread = new HandlerThread("PulseBusinessThread");
            // The thread must be started before getLooper is called, because getLooper returns
            // null for a thread that is not alive, and the Handler would then have no Looper.
            thread.start();
            return new HandlerWrapper(new Handler(thread.getLooper()));
        }
    };

    @NonNull
    public HandlerWrapper provideBusinessThreadHandler() {
        return businessThreadHandlerProvider.get();
    }
}
