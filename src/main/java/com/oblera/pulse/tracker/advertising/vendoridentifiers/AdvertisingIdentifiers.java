/*
 * Wraps a nullable ad id and nullable PpIdValues. Each vendor getter returns null both when no
 * PPIDs were given at all and when that vendor's slot is empty, so callers need only one null
 * check.
 */
package com.oblera.pulse.tracker.advertising.vendoridentifiers;

import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.advertising.PpIdValues;

/**
 * The advertising ids of the current identity: the device's advertising id and each vendor's
 * PPIDs.
 */
public class AdvertisingIdentifiers {

    @Nullable
    private final String adId;

    @Nullable
    private final PpIdValues ppIds;

    public AdvertisingIdentifiers(@Nullable String adId, @Nullable PpIdValues ppIds) {
        this.adId = adId;
        this.ppIds = ppIds;
    }

    @Nullable
    public String getAdId() {
        return adId;
    }

    @Nullable
    public PpIdValues.VendorPpIds getDelta() {
        return ppIds != null ? ppIds.delta : null;
    }

    @Nullable
    public PpIdValues.VendorPpIds getAdform() {
        return ppIds != null ? ppIds.adform : null;
    }

    @Nullable
    public PpIdValues.VendorPpIds getXandr() {
        return ppIds != null ? ppIds.xandr : null;
    }
}
