/*
 * Holds per-vendor PPIDs: three nullable vendor slots, each with two nullable ids, all fixed at
 * construction and public.
 */
package com.oblera.pulse.tracker.advertising;

import androidx.annotation.Nullable;

/**
 * The privacy-preserving ids (PPIDs) that the identity service gave for each advertising vendor.
 */
public class PpIdValues {

    @Nullable
    public final VendorPpIds delta;

    @Nullable
    public final VendorPpIds adform;

    @Nullable
    public final VendorPpIds xandr;

    public PpIdValues(@Nullable VendorPpIds delta, @Nullable VendorPpIds adform, @Nullable VendorPpIds xandr) {
        this.delta = delta;
        this.adform = adform;
        this.xandr = xandr;
    }

    /** The two PPIDs of one vendor. */
    public static class VendorPpIds {
        @Nullable
        public final String ppId1;

        @Nullable
        public final String ppId2;

        public VendorPpIds(@Nullable String ppId1, @Nullable String ppId2) {
            this.ppId1 = ppId1;
            this.ppId2 = ppId2;
        }

        @Override
        public String toString() {
            // A null id prints inside the quotes, e.g. ppId1 "a" and ppId2 null give
            // VendorPpIds{ppId1='a', ppId2='null'}, so a null can't be told from the string
            // "null".
            return "VendorPpIds{ppId1='" + ppId1 + "', ppId2='" + ppId2 + "'}";
        }
    }

    @Override
    public String toString() {
        return "PpIdValues{delta=" + delta + ", adform=" + adform + ", xandr=" + xandr + '}';
    }
}
