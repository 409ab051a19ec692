// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk; not served by any registry here). Not a rebuilt
// SDK: it keeps the settings it is given and reports what the SDK reports when there are no bids.
package org.prebid.mobile.addendum;

public final class PbFindSizeError {
    public static final int NO_WEB_VIEW = 2;

    private final int code;
    private final String description;

    public PbFindSizeError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
