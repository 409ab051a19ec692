/*
 * Runs one identify round trip on the network task queue and hands the merged result back through
 * a callback. start stores the input and enqueues the task. Each execution calls the service
 * wrapper, and only a ready response is merged with the original input and delivered. While input
 * is set, the task counts as busy.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.network.NetworkTaskManager;
import com.oblera.pulse.tracker.internal.network.Task;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.utils.AssertionUtils;

class CisSyncTask implements Task {

    /**
     * Callback for talking to the manager
     */
    public interface Callback {
        /**
         * Result is guaranteed to be non-null.
         */
        void onIdentityObtainedFromCis(@NonNull final Identity RESULT);
    }

    @NonNull private final MergeHelper mergeHelper;

    @NonNull private final NetworkTaskManager networkTaskManager;

    @NonNull private final CisServiceWrapper cisServiceWrapper;

    @NonNull private final Callback callback;

    @Nullable private Identity input;

    public CisSyncTask(@NonNull final MergeHelper mergeHelper, @NonNull final NetworkTaskManager networkTaskManager, @NonNull final CisServiceWrapper cisServiceWrapper, @NonNull final Callback callback) {
        this.mergeHelper = mergeHelper;
        this.networkTaskManager = networkTaskManager;
        this.cisServiceWrapper = cisServiceWrapper;
        this.callback = callback;
    }

    public void start(@NonNull final Identity INPUT) {
        // A task serves one identity at a time, so start must not be called again until the
        // previous identity has been delivered.
        AssertionUtils.assertNull(input);

        input = INPUT;

        networkTaskManager.enqueue(this);
    }

    @Override public int executeWithConnection() {
        AssertionUtils.assertNotNull(input);

        final Identity CIS_RESULT = cisServiceWrapper.fetchIdentity(input);

        // A null or not-ready result leaves input set, so a retry by the queue sends the same
        // identity again.
        if (CIS_RESULT != null && CIS_RESULT.isReady()) {
            final Identity MERGED_RESULT = mergeHelper.mergeWithCisResponse(input, CIS_RESULT);

            // Cleared before the callback runs, so the callback may start this task again with a
            // new identity without tripping the assertion in start.
            input = null; // set back to null

            callback.onIdentityObtainedFromCis(MERGED_RESULT);

            // finished
            return 1;
        } else {
            // try again
            return 2;
        }
    }
}
