// Stand-in for the Adnuntius Android SDK (com.adnuntius.android:sdk; not served by any registry here). Not a rebuilt
// SDK: it lets the app run and reports what the SDK reports when there is nothing to show (no ad).
package com.adnuntius.android.sdk;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    private final String adUnitId;
    private int width;
    private int height;
    private boolean useCookies = true;
    private final List<String[]> keyValues = new ArrayList<>();

    public AdRequest(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdRequest setWidth(int width) {
        this.width = width;
        return this;
    }

    public AdRequest setHeight(int height) {
        this.height = height;
        return this;
    }

    public AdRequest useCookies(boolean useCookies) {
        this.useCookies = useCookies;
        return this;
    }

    public AdRequest addKeyValue(String key, String value) {
        keyValues.add(new String[] {key, value});
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isUseCookies() {
        return useCookies;
    }

    public List<String[]> getKeyValues() {
        return keyValues;
    }
}
