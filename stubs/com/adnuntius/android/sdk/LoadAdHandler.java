// Stand-in for the Adnuntius Android SDK (com.adnuntius.android:sdk; not served by any registry here). Not a rebuilt
// SDK: it lets the app run and reports what the SDK reports when there is nothing to show (no ad).
package com.adnuntius.android.sdk;

public interface LoadAdHandler {
    void onAdResponse(AdnuntiusAdWebView view, AdResponseInfo response);

    void onFailure(AdnuntiusAdWebView view, String message);

    void onNoAdResponse(AdnuntiusAdWebView view);

    final class AdResponseInfo {
        private final int width;
        private final int height;

        public AdResponseInfo(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
