// Stand-in for AdSense for Search native ads (play-services-afs-native; not served by any registry here). Not a rebuilt
// SDK: it lets the app run and reports what the SDK reports when there is nothing to show (no ads loaded).
package com.google.android.gms.ads.afsn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.afsn.search.SearchAdOptions;
import com.google.android.gms.ads.afsn.search.SearchAdRequest;

/** Every load ends in onAdFailedToLoad with the no-fill code (3); no ad is ever loaded. */
public final class SearchAdController {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Context context;
    private final AdListener adListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SearchAdController(Context context, String clientId, String styleId, SearchAdOptions options, AdListener adListener) {
        this.context = context;
        this.adListener = adListener;
    }

    public void loadAds(SearchAdRequest request) {
        mainHandler.post(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
        });
    }

    public int numAdsLoaded() {
        return 0;
    }

    /** An empty container; populateAdView leaves it empty since no ad is loaded. */
    public View createAdView() {
        return new FrameLayout(context);
    }

    public void populateAdView(View adView, String adKey) {
    }
}
