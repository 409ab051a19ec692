package com.oblera.pulse.tracker.advertising.vendors;

/**
 * Advertising vendors the identity service can make privacy-preserving ids (PPIDs) for.
 */
public enum AdvertisingVendors {
    XANDR,
    DELTA,
    ADFORM
}
