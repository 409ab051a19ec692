package com.oblera.pulse.tracker.internal.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.utils.ContextUtils;

/**
 * Learns of a usable network from the system's default network callback, and then retries the
 * queued tasks at once.
 */
class NetworkTaskManagerWithCallback extends NetworkTaskManager {

    public NetworkTaskManagerWithCallback(
            @NonNull Context appContext,
            @NonNull HandlerWrapper businessThreadHandler,
            @NonNull BackoffStrategy backoffStrategy
    ) {
        super(appContext, businessThreadHandler, backoffStrategy);
    }

    @Override
    public void observeNetwork(@NonNull Context appContext) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    ContextUtils.getSystemService(appContext, Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return;
            }
            connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    postConnectionAvailable();
                }
            });
        } catch (Exception ignored) {
            // Without a callback the tasks are still retried after their backoff delays.
        }
    }
}
