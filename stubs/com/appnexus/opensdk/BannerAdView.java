// Stand-in for the Xandr/AppNexus Mobile SDK (com.appnexus.opensdk:appnexus-sdk; not served by any registry here). Not
// a rebuilt SDK: it keeps the settings it is given and reports what the SDK reports when there is no ad (no fill).
package com.appnexus.opensdk;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

public class BannerAdView extends AdView {
    private ArrayList<AdSize> adSizes = new ArrayList<>();
    private boolean allowBannerDemand = true;
    private boolean allowNativeDemand;
    private boolean allowVideoDemand;
    private int autoRefreshInterval;
    private boolean expandsToFitScreenWidth;
    private boolean resizeAdToFitContainer;

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSizes(ArrayList<AdSize> adSizes) {
        this.adSizes = adSizes;
    }

    public ArrayList<AdSize> getAdSizes() {
        return adSizes;
    }

    public void setAllowBannerDemand(boolean enabled) {
        allowBannerDemand = enabled;
    }

    public boolean getAllowBannerDemand() {
        return allowBannerDemand;
    }

    public void setAllowNativeDemand(boolean enabled) {
        allowNativeDemand = enabled;
    }

    public boolean getAllowNativeDemand() {
        return allowNativeDemand;
    }

    public void setAllowVideoDemand(boolean enabled) {
        allowVideoDemand = enabled;
    }

    public boolean getAllowVideoDemand() {
        return allowVideoDemand;
    }

    public void setAutoRefreshInterval(int interval) {
        autoRefreshInterval = interval;
    }

    public int getAutoRefreshInterval() {
        return autoRefreshInterval;
    }

    public void setExpandsToFitScreenWidth(boolean expands) {
        expandsToFitScreenWidth = expands;
    }

    public void setResizeAdToFitContainer(boolean resize) {
        resizeAdToFitContainer = resize;
    }
}
