/*
 * Wraps a configuration fetch as a Task queued on the NetworkTaskManager. start() enqueues the
 * task, and executeWithConnection performs the fetch. It either reports the downloaded
 * Configuration through Callback or counts the failure. failedAttemptCount carries state between
 * runs and is reset only on success.
 */
package com.oblera.pulse.tracker.internal.config;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;
import com.oblera.pulse.tracker.internal.network.Task;
import com.oblera.pulse.tracker.internal.repository.Configuration;
import com.oblera.pulse.tracker.internal.utils.AssertionUtils;

class NetworkTask implements Task {
    @NonNull private final NetworkTaskManager networkTaskManager;
    @NonNull private final ConfigurationServiceWrapper configurationServiceWrapper;
    @NonNull private final Callback callback;

    private int failedAttemptCount;

    public NetworkTask(
            @NonNull NetworkTaskManager networkTaskManager,
            @NonNull ConfigurationServiceWrapper configurationServiceWrapper,
            @NonNull Callback callback
    ) {
        this.networkTaskManager = networkTaskManager;
        this.configurationServiceWrapper = configurationServiceWrapper;
        this.callback = callback;
    }

    public void start() {
        // A run that ended in failure leaves the count above zero, so restarting the task before a
        // successful run trips this assertion.
        AssertionUtils.assertTrue("Failed attempt count was not cleared at the end of last run.", failedAttemptCount == 0);
        networkTaskManager.enqueue(this);
    }

    @Override
    public int executeWithConnection() {
        Configuration result = configurationServiceWrapper.fetchConfiguration();

        // On a null fetch the attempt is counted and 2 is returned instead of 1, and the callback
        // is not called.
        if (result == null) {
            failedAttemptCount++;
            return 2;
        }
        // Clearing the count before the callback keeps start() valid if the callback starts the
        // task again.
        failedAttemptCount = 0;
        callback.onConfigurationDownloaded(result);
        return 1;
    }

    public interface Callback {
        void onConfigurationDownloaded(@NonNull Configuration response);
    }
}
