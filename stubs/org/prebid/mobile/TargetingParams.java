// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk; not served by any registry here). Not a rebuilt
// SDK: it keeps the settings it is given and reports what the SDK reports when there are no bids.
package org.prebid.mobile;

import java.util.List;

public final class TargetingParams {
    private static List<ExternalUserId> externalUserIds;
    private static String omidPartnerName;
    private static String omidPartnerVersion;
    private static String domain;
    private static String storeUrl;

    private TargetingParams() {
    }

    public static void setExternalUserIds(List<ExternalUserId> ids) {
        externalUserIds = ids;
    }

    public static List<ExternalUserId> getExternalUserIds() {
        return externalUserIds;
    }

    public static void setOmidPartnerName(String name) {
        omidPartnerName = name;
    }

    public static String getOmidPartnerName() {
        return omidPartnerName;
    }

    public static void setOmidPartnerVersion(String version) {
        omidPartnerVersion = version;
    }

    public static String getOmidPartnerVersion() {
        return omidPartnerVersion;
    }

    public static void setDomain(String value) {
        domain = value;
    }

    public static String getDomain() {
        return domain;
    }

    public static void setStoreUrl(String value) {
        storeUrl = value;
    }

    public static String getStoreUrl() {
        return storeUrl;
    }
}
