package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.identity.client.IdentityClient;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;

/**
 * Makes the source of new identities: each request of the IdentityClient is stored, on the
 * tracker's thread, as a new identity that is not ready yet, built from the newest one.
 */
class SourceFactory {

    static final int CHANGE_TYPE_INITIAL = 0;
    static final int CHANGE_TYPE_USER = 1;
    static final int CHANGE_TYPE_REFRESH = 2;
    static final int CHANGE_TYPE_TRACKING = 3;

    @NonNull private final HandlerWrapper businessThreadHandler;
    @NonNull private final IdentityDao identityDao;
    @NonNull private final IdentityClient identityClient;

    public SourceFactory(@NonNull HandlerWrapper businessThreadHandler, @NonNull IdentityDao identityDao, @NonNull IdentityClient identityClient) {
        this.businessThreadHandler = businessThreadHandler;
        this.identityDao = identityDao;
        this.identityClient = identityClient;
    }

    /**
     * Starts the source. [onNewIdentity] runs on the tracker's thread after each stored identity,
     * and once at the start.
     */
    public void create(@NonNull final Runnable onNewIdentity) {
        businessThreadHandler.post(() -> {
            if (identityDao.getLast() == null) {
                identityDao.add(new Identity(0L, CHANGE_TYPE_INITIAL, null, null, null, null, 1, 0, false, null, null));
            }
            onNewIdentity.run();
        });
        identityClient.addListener((userId, userChanged, doTracking) -> businessThreadHandler.post(() -> {
            Identity last = identityDao.getLast();
            int changeType = userChanged ? CHANGE_TYPE_USER : (doTracking != null ? CHANGE_TYPE_TRACKING : CHANGE_TYPE_REFRESH);
            int doTrackingApp = doTracking != null ? (doTracking ? 1 : 2) : (last != null ? last.doTrackingApp : 1);
            identityDao.add(new Identity(
                    0L,
                    changeType,
                    last != null ? last.environmentId : null,
                    userId,
                    last != null ? last.adId : null,
                    userChanged ? null : (last != null ? last.jweToken : null),
                    doTrackingApp,
                    last != null ? last.doTrackingCis : 0,
                    false,
                    last != null ? last.ppId : null,
                    null
            ));
            onNewIdentity.run();
        }));
    }
}
