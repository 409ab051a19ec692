/*
 * Forwards posting, delayed posting and removal of Runnables to one Handler, so callers schedule
 * work on that Handler's Looper thread without touching the Handler itself.
 */
package com.oblera.pulse.tracker.internal.threads;

import android.os.Handler;

import androidx.annotation.NonNull;

/**
 * Runs the tracker's work on its own thread, through that thread's Handler.
 */
public class HandlerWrapper {

    @NonNull
    private final Handler handler;

    public HandlerWrapper(@NonNull Handler handler) {
        this.handler = handler;
    }

    public boolean post(@NonNull Runnable runnable) {
        // Returns false when the Runnable could not be queued, for example because the Looper is
        // quitting.
        return handler.post(runnable);
    }

    public boolean postDelayed(@NonNull Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(@NonNull Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
