// Stand-in for the Xandr/AppNexus Mobile SDK (com.appnexus.opensdk:appnexus-sdk; not served by any registry here). Not
// a rebuilt SDK: it keeps the settings it is given and reports what the SDK reports when there is no ad (no fill).
package com.appnexus.opensdk.utils;

import android.os.Build;
import android.webkit.WebView;

import java.util.ArrayList;

/** The SDK's shared settings: the device, and the ad web views kept ready for reuse. */
public final class Settings {
    private static final Settings INSTANCE = new Settings();

    public final String deviceMake = Build.MANUFACTURER;
    public final String deviceModel = Build.MODEL;
    private ArrayList<WebView> cachedAdWebView = new ArrayList<>();

    private Settings() {
    }

    public static Settings getSettings() {
        return INSTANCE;
    }

    public ArrayList<WebView> getCachedAdWebView() {
        return cachedAdWebView;
    }

    public void setCachedAdWebView(ArrayList<WebView> webViews) {
        cachedAdWebView = webViews;
    }
}
