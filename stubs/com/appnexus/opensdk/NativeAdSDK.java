// Stand-in for the Xandr/AppNexus Mobile SDK (com.appnexus.opensdk:appnexus-sdk; not served by any registry here). Not
// a rebuilt SDK: it keeps the settings it is given and reports what the SDK reports when there is no ad (no fill).
package com.appnexus.opensdk;

import android.view.View;

public final class NativeAdSDK {
    private NativeAdSDK() {
    }

    /** Tracks impressions and clicks of a shown native ad; no native ad is ever shown here. */
    public static void registerTracking(NativeAdResponse response, View container, NativeAdEventListener listener) {
    }

    public static void unRegisterTracking(View container) {
    }
}
