// Stand-in for the Glimr SDK (io.glimr.sdk; not served by any registry here). Not a rebuilt SDK: there is no Glimr
// service behind it, so every tag request ends in tagsUpdateError and no tags are ever reported.
package io.glimr.sdk.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class GLManager {
    public static final int ERROR_SERVICE_UNAVAILABLE = -1;

    private static final GLManager INSTANCE = new GLManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GLEvent callback;
    private int geoFixDecimals;

    private GLManager() {
    }

    public static GLManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String apiToken, boolean debug, int tagCacheExpireSeconds) {
    }

    public void setGlimrTagsCallback(GLEvent callback) {
        this.callback = callback;
    }

    public void setGeoFixDecimals(int decimals) {
        geoFixDecimals = decimals;
    }

    /** The answer comes later through the callback, as in the SDK. */
    public void getGlimrTags() {
        mainHandler.post(() -> {
            GLEvent event = callback;
            if (event != null) event.tagsUpdateError(ERROR_SERVICE_UNAVAILABLE, "Glimr service not available");
        });
    }
}
