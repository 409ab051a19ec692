// Stand-in for the Adnuntius Android SDK (com.adnuntius.android:sdk; not served by any registry here). Not a rebuilt
// SDK: it lets the app run and reports what the SDK reports when there is nothing to show (no ad).
package com.adnuntius.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

/** Shows nothing: every load ends in onNoAdResponse. */
public class AdnuntiusAdWebView extends WebView {
    private final Logger logger = new Logger();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdnuntiusEnvironment environment = AdnuntiusEnvironment.production;

    public AdnuntiusAdWebView(Context context) {
        super(context);
    }

    public Logger getLogger() {
        return logger;
    }

    public void setEnvironment(AdnuntiusEnvironment environment) {
        this.environment = environment;
    }

    public AdnuntiusEnvironment getEnvironment() {
        return environment;
    }

    public boolean loadAd(AdRequest request, boolean livePreview, LoadAdHandler handler) {
        mainHandler.post(() -> handler.onNoAdResponse(this));
        return true;
    }

    public void disableLongPress() {
        setOnLongClickListener(view -> true);
        setLongClickable(false);
    }

    public static final class Logger {
        public boolean debug;
    }
}
