/*
 * Detects connectivity through a broadcast receiver for connectivity changes. Each broadcast posts
 * a connection check onto the business thread. When the active network reports connected, the
 * check calls postConnectionAvailable, which resets the backoff and reschedules queued tasks.
 */
package com.oblera.pulse.tracker.internal.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.utils.ContextUtils;

class NetworkTaskManagerWithReceiver extends NetworkTaskManager {

    @NonNull
    private final HandlerWrapper businessThreadHandler;

    @NonNull
    private final BroadcastReceiver receiver;

    @NonNull
    private final Runnable checkConnectionRunnable;

    public NetworkTaskManagerWithReceiver(
            @NonNull final Context appContext,
            @NonNull HandlerWrapper businessThreadHandler,
            @NonNull BackoffStrategy backoffStrategy
    ) {
        super(appContext, businessThreadHandler, backoffStrategy);

        // Kept here because the base class holds its handler privately.
        this.businessThreadHandler = businessThreadHandler;

        this.receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                postCheckConnection();
            }
        };

        this.checkConnectionRunnable = new Runnable() {

            @Override
            public void run() {
                // Broadcasts also arrive on disconnect, so the state is reset only when the check
                // finds a connected network.
                if (isConnected(appContext)) {
                    postConnectionAvailable();
                }
            }
        };
    }

    @Override
    public void observeNetwork(@NonNull Context appContext) {
        // Listen for any network connectivity update
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration goes through ContextUtils on the context passed in by init.
        ContextUtils.registerReceiver(appContext, receiver, filter);
    }

    @MainThread
    public void postCheckConnection() {
        businessThreadHandler.post(checkConnectionRunnable);
    }

    public boolean isConnected(@NonNull Context context) {
        // Returns false when no ConnectivityManager is available, when there is no active network,
        // or when any Exception is thrown during the lookup, so a failed check is treated like
        // being offline and leaves the queue waiting.
        try {
            ConnectivityManager connMgr = (ConnectivityManager)
                    ContextUtils.getSystemService(context, Context.CONNECTIVITY_SERVICE);

            if (connMgr == null) {
                return false;
            }

            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            if (networkInfo == null) {
                return false;
            }

            return networkInfo.isConnected();
        } catch (Exception ex) {
            return false;
        }
    }
}
