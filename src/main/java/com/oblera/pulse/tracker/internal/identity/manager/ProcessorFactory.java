package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;

/**
 * Makes the processor that sends the identities that are not ready yet to the identity service,
 * oldest first, and stores its answers.
 */
public class ProcessorFactory {

    /** Told about each identity the identity service has answered for. */
    public interface Listener {
        void onIdentityReady(@NonNull Identity identity);
    }

    @NonNull private final IdentityDao identityDao;
    @NonNull private final MergeHelper mergeHelper;
    @NonNull private final CisSyncTaskFactory cisSyncTaskFactory;

    public ProcessorFactory(@NonNull IdentityDao identityDao, @NonNull MergeHelper mergeHelper, @NonNull CisSyncTaskFactory cisSyncTaskFactory) {
        this.identityDao = identityDao;
        this.mergeHelper = mergeHelper;
        this.cisSyncTaskFactory = cisSyncTaskFactory;
    }

    @NonNull
    public Processor create(@NonNull Listener listener) {
        return new Processor(listener);
    }

    /** Runs on the tracker's thread. One identity is with the identity service at a time. */
    class Processor {
        @NonNull private final Listener listener;
        private boolean syncing;

        Processor(@NonNull Listener listener) {
            this.listener = listener;
        }

        public void process() {
            if (syncing) {
                return;
            }
            Identity pending = identityDao.getOldestNotReady();
            if (pending == null) {
                return;
            }
            syncing = true;
            cisSyncTaskFactory.create(result -> {
                identityDao.update(result);
                syncing = false;
                listener.onIdentityReady(result);
                process();
            }).start(pending);
        }
    }
}
