package com.oblera.pulse.tracker.internal.identity.client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.utils.SafeList;

/**
 * Where changes of the user's identity are asked for: the user logged in or out, tracking was
 * switched on or off, or the identity service's answer has expired. Each request reaches the
 * listeners, which record a new identity to be sent to the identity service.
 */
public class IdentityClient {

    public interface Listener {
        /**
         * @param userId the logged-in user, or null for an anonymous user
         * @param userChanged whether this request changes the user (false for a plain refresh)
         * @param doTracking whether the app lets the tracker track; null keeps the last choice
         */
        void onIdentityRequested(@Nullable String userId, boolean userChanged, @Nullable Boolean doTracking);
    }

    @NonNull
    private final SafeList<Listener> listeners = new SafeList<>();

    @Nullable
    private volatile String userId;

    public void addListener(@NonNull Listener listener) {
        listeners.add(listener);
    }

    public void setUserIdentified(@NonNull String userId) {
        this.userId = userId;
        notifyListeners(userId, true, null);
    }

    public void setUserAnonymous() {
        this.userId = null;
        notifyListeners(null, true, null);
    }

    public void setTrackingEnabled(boolean enabled) {
        notifyListeners(userId, false, enabled);
    }

    public void requestCISIdentityRefresh() {
        notifyListeners(userId, false, null);
    }

    private void notifyListeners(@Nullable String userId, boolean userChanged, @Nullable Boolean doTracking) {
        for (Listener listener : listeners) {
            listener.onIdentityRequested(userId, userChanged, doTracking);
        }
    }
}
