// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk; not served by any registry here). Not a rebuilt
// SDK: it keeps the settings it is given and reports what the SDK reports when there are no bids.
package org.prebid.mobile;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Keeps its settings; fetchDemand adds no targeting and completes with NO_BIDS. */
public class BannerAdUnit {
    private final String configId;
    private final List<int[]> sizes = new ArrayList<>();
    private BannerParameters bannerParameters;
    private String gpid;
    private String pbAdSlot;
    private String impOrtbConfig;

    public BannerAdUnit(String configId, int width, int height) {
        this.configId = configId;
        sizes.add(new int[] {width, height});
    }

    public String getConfigId() {
        return configId;
    }

    public void setBannerParameters(BannerParameters parameters) {
        bannerParameters = parameters;
    }

    public BannerParameters getBannerParameters() {
        return bannerParameters;
    }

    public void setGpid(String gpid) {
        this.gpid = gpid;
    }

    public String getGpid() {
        return gpid;
    }

    public void setPbAdSlot(String pbAdSlot) {
        this.pbAdSlot = pbAdSlot;
    }

    public String getPbAdSlot() {
        return pbAdSlot;
    }

    public void setImpOrtbConfig(String impOrtbConfig) {
        this.impOrtbConfig = impOrtbConfig;
    }

    public String getImpOrtbConfig() {
        return impOrtbConfig;
    }

    public void addAdditionalSize(int width, int height) {
        sizes.add(new int[] {width, height});
    }

    public void fetchDemand(Object adRequest, OnCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(ResultCode.NO_BIDS));
    }
}
