// Stand-in for the Xandr/AppNexus Mobile SDK (com.appnexus.opensdk:appnexus-sdk; not served by any registry here). Not
// a rebuilt SDK: it keeps the settings it is given and reports what the SDK reports when there is no ad (no fill).
package com.appnexus.opensdk;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the GDPR consent in the SDK's preferences, where ad requests would read it. */
public final class ANGDPRSettings {
    private static final String PREFERENCES = "ANGDPRSettings";

    private ANGDPRSettings() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void setConsentRequired(Context context, boolean required) {
        preferences(context).edit().putBoolean("ANGDPR_ConsentRequired", required).apply();
    }

    public static void setConsentString(Context context, String consentString) {
        preferences(context).edit().putString("ANGDPR_ConsentString", consentString).apply();
    }
}
