/*
 * Makes CisSyncTask objects that all share one MergeHelper and one NetworkTaskManager; only the
 * service wrapper and the callback differ from task to task.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;

class CisSyncTaskFactory {

    @NonNull private final MergeHelper mergeHelper;
    @NonNull private final NetworkTaskManager networkTaskManager;
    @NonNull private final Provider<CisServiceWrapper> cisServiceWrapperProvider;

    public CisSyncTaskFactory(
            @NonNull MergeHelper mergeHelper,
            @NonNull NetworkTaskManager networkTaskManager,
            @NonNull Provider<CisServiceWrapper> cisServiceWrapperProvider
    ) {
        this.mergeHelper = mergeHelper;
        this.networkTaskManager = networkTaskManager;
        // Keeps the provider rather than a wrapper, so a CIS url that changes between tasks is
        // taken up by the next task that is made.
        this.cisServiceWrapperProvider = cisServiceWrapperProvider;
    }

    /** A task for one identity; the service is built when the task is made, with the current CIS url. */
    @NonNull
    public CisSyncTask create(@NonNull CisSyncTask.Callback callback) {
        return new CisSyncTask(mergeHelper, networkTaskManager, cisServiceWrapperProvider.get(), callback);
    }
}
