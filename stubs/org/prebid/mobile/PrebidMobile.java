// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk; not served by any registry here). Not a rebuilt
// SDK: it keeps the settings it is given and reports what the SDK reports when there are no bids.
package org.prebid.mobile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.prebid.mobile.api.data.InitializationStatus;
import org.prebid.mobile.rendering.listeners.SdkInitializationListener;

public final class PrebidMobile {
    private static boolean pbsDebug;
    private static String prebidServerAccountId = "";

    private PrebidMobile() {
    }

    public static void setPbsDebug(boolean debug) {
        pbsDebug = debug;
    }

    public static boolean getPbsDebug() {
        return pbsDebug;
    }

    public static void setPrebidServerAccountId(String accountId) {
        prebidServerAccountId = accountId;
    }

    public static String getPrebidServerAccountId() {
        return prebidServerAccountId;
    }

    /** There is no SDK here to start, so initialization reports FAILED. */
    public static void initializeSdk(Context context, String prebidServerUrl, SdkInitializationListener listener) {
        if (listener == null) return;
        InitializationStatus status = InitializationStatus.FAILED;
        status.setDescription("Prebid SDK is not available in this build");
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }
}
