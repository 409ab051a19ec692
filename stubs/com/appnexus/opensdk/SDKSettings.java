// Stand-in for the Xandr/AppNexus Mobile SDK (com.appnexus.opensdk:appnexus-sdk; not served by any registry here). Not
// a rebuilt SDK: it keeps the settings it is given and reports what the SDK reports when there is no ad (no fill).
package com.appnexus.opensdk;

import java.util.ArrayList;
import java.util.List;

public final class SDKSettings {
    private static boolean locationEnabled = true;
    private static boolean locationEnabledForCreative = true;
    private static List<ANUserId> userIds = new ArrayList<>();

    private SDKSettings() {
    }

    public static void setLocationEnabled(boolean enabled) {
        locationEnabled = enabled;
    }

    public static boolean getLocationEnabled() {
        return locationEnabled;
    }

    public static void setLocationEnabledForCreative(boolean enabled) {
        locationEnabledForCreative = enabled;
    }

    public static boolean getLocationEnabledForCreative() {
        return locationEnabledForCreative;
    }

    public static void setUserIds(List<ANUserId> ids) {
        userIds = ids == null ? new ArrayList<>() : new ArrayList<>(ids);
    }

    public static List<ANUserId> getUserIds() {
        return userIds;
    }
}
