// Stand-in for the Xandr/AppNexus Mobile SDK (com.appnexus.opensdk:appnexus-sdk; not served by any registry here). Not
// a rebuilt SDK: it keeps the settings it is given and reports what the SDK reports when there is no ad (no fill).
package com.appnexus.opensdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Keeps its request settings; every load ends in onAdRequestFailed with UNABLE_TO_FILL and shows nothing. */
public abstract class AdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Pair<String, String>> customKeywords = new ArrayList<>();
    private AdListener adListener;
    private ANClickThroughAction clickThroughAction = ANClickThroughAction.OPEN_SDK_BROWSER;
    private int memberId;
    private String inventoryCode;
    private boolean lazyLoadEnabled;
    private boolean shouldServePSAs;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInventoryCodeAndMemberID(int memberId, String inventoryCode) {
        this.memberId = memberId;
        this.inventoryCode = inventoryCode;
    }

    public String getInventoryCode() {
        return inventoryCode;
    }

    public int getMemberID() {
        return memberId;
    }

    public void addCustomKeywords(String key, String value) {
        customKeywords.add(new Pair<>(key, value));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public ANClickThroughAction getClickThroughAction() {
        return clickThroughAction;
    }

    public void setClickThroughAction(ANClickThroughAction action) {
        clickThroughAction = action;
    }

    public void setShouldServePSAs(boolean shouldServePSAs) {
        this.shouldServePSAs = shouldServePSAs;
    }

    public boolean enableLazyLoad() {
        lazyLoadEnabled = true;
        return true;
    }

    public boolean isLazyLoadEnabled() {
        return lazyLoadEnabled;
    }

    /** The width of the creative shown, 0 while none is shown. */
    public int getCreativeWidth() {
        return 0;
    }

    public int getCreativeHeight() {
        return 0;
    }

    public boolean loadAd() {
        mainHandler.post(() -> {
            AdListener listener = adListener;
            if (listener != null) listener.onAdRequestFailed(this, ResultCode.getNewInstance(ResultCode.UNABLE_TO_FILL));
        });
        return true;
    }

    /** Renders an ad that a lazy load fetched; with no ad fetched there is nothing to render. */
    public boolean loadLazyAd() {
        return false;
    }

    public void activityOnPause() {
    }

    public void activityOnResume() {
    }

    public void activityOnDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
