/*
 * Builds the advertising identifier pair from a stored identity by copying its ad id and ppId into
 * one AdvertisingIdentifiers value; a null identity yields null instead of an empty pair.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.advertising.vendoridentifiers.AdvertisingIdentifiers;
import com.oblera.pulse.tracker.internal.repository.Identity;

public class AdvertisingIdentifiersManager {

    @Nullable
    public AdvertisingIdentifiers getAdvertisingIdentifiersForVendors(@Nullable final Identity INPUT) {
        AdvertisingIdentifiers advertisingIdentifiers = null;
        if (INPUT != null) {
            advertisingIdentifiers = new AdvertisingIdentifiers(getAdId(INPUT), INPUT.ppId);
        }
        return advertisingIdentifiers;
    }

    @Nullable
    public String getAdId(@Nullable final Identity input) {
        // A null identity gives null; otherwise the stored adId is returned as is, and that may
        // itself be null.
        return (input != null) ? input.adId : null;
    }
}
