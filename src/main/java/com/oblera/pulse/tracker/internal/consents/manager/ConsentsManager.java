package com.oblera.pulse.tracker.internal.consents.manager;

import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.consents.Consents;

/**
 * The user's consents as the newest tracked event carried them; null until an event carried any.
 */
public class ConsentsManager {

    @Nullable
    private volatile Consents consents;

    @Nullable
    public Consents getConsents() {
        return consents;
    }

    public void setConsents(@Nullable Consents consents) {
        this.consents = consents;
    }
}
