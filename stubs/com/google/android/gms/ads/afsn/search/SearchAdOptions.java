// Stand-in for AdSense for Search native ads (play-services-afs-native; not served by any registry here). Not a rebuilt
// SDK: it lets the app run and reports what the SDK reports when there is nothing to show (no ads loaded).
package com.google.android.gms.ads.afsn.search;

public final class SearchAdOptions {
    private final boolean adtest;
    private final int adType;
    private final boolean prefetch;
    private final int numAdsRequested;

    private SearchAdOptions(Builder builder) {
        adtest = builder.adtest;
        adType = builder.adType;
        prefetch = builder.prefetch;
        numAdsRequested = builder.numAdsRequested;
    }

    public boolean getAdtest() {
        return adtest;
    }

    public int getAdType() {
        return adType;
    }

    public boolean getPrefetch() {
        return prefetch;
    }

    public int getNumAdsRequested() {
        return numAdsRequested;
    }

    public static final class Builder {
        private boolean adtest;
        private int adType;
        private boolean prefetch;
        private int numAdsRequested = 1;

        public Builder setAdtest(boolean adtest) {
            this.adtest = adtest;
            return this;
        }

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setPrefetch(boolean prefetch) {
            this.prefetch = prefetch;
            return this;
        }

        public Builder setNumAdsRequested(int numAdsRequested) {
            this.numAdsRequested = numAdsRequested;
            return this;
        }

        public SearchAdOptions build() {
            return new SearchAdOptions(this);
        }
    }
}
