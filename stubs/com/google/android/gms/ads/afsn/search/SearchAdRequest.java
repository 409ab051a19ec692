// Stand-in for AdSense for Search native ads (play-services-afs-native; not served by any registry here). Not a rebuilt
// SDK: it lets the app run and reports what the SDK reports when there is nothing to show (no ads loaded).
package com.google.android.gms.ads.afsn.search;

public final class SearchAdRequest {
    private final String query;
    private final String testGeolocation;

    private SearchAdRequest(Builder builder) {
        query = builder.query;
        testGeolocation = builder.testGeolocation;
    }

    public String getQuery() {
        return query;
    }

    public String getTestGeolocation() {
        return testGeolocation;
    }

    public static final class Builder {
        private String query;
        private String testGeolocation;

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setTestGeolocation(String testGeolocation) {
            this.testGeolocation = testGeolocation;
            return this;
        }

        public SearchAdRequest build() {
            return new SearchAdRequest(this);
        }
    }
}
