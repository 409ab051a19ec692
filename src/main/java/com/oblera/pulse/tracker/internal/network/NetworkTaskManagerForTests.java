/*
 * A NetworkTaskManager whose network observing does nothing, so queued tasks run again only after
 * their backoff delays or when retried by hand.
 */
package com.oblera.pulse.tracker.internal.network;

import android.content.Context;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;

/**
 * For the "enable_advanced_testing" option: the network is not observed; tests call
 * retryNetworkOperations themselves.
 */
class NetworkTaskManagerForTests extends NetworkTaskManager {

    public NetworkTaskManagerForTests(
            @NonNull Context appContext,
            @NonNull HandlerWrapper businessThreadHandler,
            @NonNull BackoffStrategy backoffStrategy
    ) {
        super(appContext, businessThreadHandler, backoffStrategy);
    }

    /**
     * Registers no callback, so nothing here ever calls postConnectionAvailable.
     */
    @Override
    public void observeNetwork(@NonNull Context appContext) {
    }
}
