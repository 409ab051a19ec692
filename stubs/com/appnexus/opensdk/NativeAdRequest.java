// Stand-in for the Xandr/AppNexus Mobile SDK (com.appnexus.opensdk:appnexus-sdk; not served by any registry here). Not
// a rebuilt SDK: it keeps the settings it is given and reports what the SDK reports when there is no ad (no fill).
package com.appnexus.opensdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/** Keeps its settings; every load ends in onAdFailed with UNABLE_TO_FILL. */
public class NativeAdRequest {
    private final String inventoryCode;
    private final int memberId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Pair<String, String>> customKeywords = new ArrayList<>();
    private NativeAdRequestListener listener;
    private ANClickThroughAction clickThroughAction = ANClickThroughAction.OPEN_SDK_BROWSER;

    public NativeAdRequest(Context context, String inventoryCode, int memberId) {
        this.inventoryCode = inventoryCode;
        this.memberId = memberId;
    }

    public void setListener(NativeAdRequestListener listener) {
        this.listener = listener;
    }

    public NativeAdRequestListener getListener() {
        return listener;
    }

    public ANClickThroughAction getClickThroughAction() {
        return clickThroughAction;
    }

    public void setClickThroughAction(ANClickThroughAction action) {
        clickThroughAction = action;
    }

    public void addCustomKeywords(String key, String value) {
        customKeywords.add(new Pair<>(key, value));
    }

    public boolean loadAd() {
        mainHandler.post(() -> {
            NativeAdRequestListener current = listener;
            if (current != null) current.onAdFailed(ResultCode.getNewInstance(ResultCode.UNABLE_TO_FILL), null);
        });
        return true;
    }

    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
