/*
 * Carries the values sent to the identity service as JSON: the stored token and ids, which may be
 * null, the tracker's type, version and client id, and whether advertising ids are wanted and for
 * which vendors.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * What the tracker tells the identity service about this device and user; sent as JSON.
 */
public class IdentityRequest {
    /**
     * May be null: the first identity has no token yet, and a new identity made for a user change
     * starts without one.
     */
    @Nullable final String jwe;
    @Nullable final String userId;
    @Nullable final String androidAdId;
    @NonNull final String trackerType;
    @NonNull final String trackerVersion;
    @NonNull final String clientId;
    final boolean includeAdvertising;
    @NonNull final List<String> advertisingVendors;

    public IdentityRequest(
            @Nullable String jwe,
            @Nullable String userId,
            @Nullable String androidAdId,
            @NonNull String trackerType,
            @NonNull String trackerVersion,
            @NonNull String clientId,
            boolean includeAdvertising,
            @NonNull List<String> advertisingVendors
    ) {
        this.jwe = jwe;
        this.userId = userId;
        this.androidAdId = androidAdId;
        this.trackerType = trackerType;
        this.trackerVersion = trackerVersion;
        this.clientId = clientId;
        this.includeAdvertising = includeAdvertising;
        // The list is stored by reference, so later changes the caller makes to it show up in this
        // request.
        this.advertisingVendors = advertisingVendors;
    }
}
