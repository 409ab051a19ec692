// Stand-in for the Xandr/AppNexus Mobile SDK (com.appnexus.opensdk:appnexus-sdk; not served by any registry here). Not
// a rebuilt SDK: it keeps the settings it is given and reports what the SDK reports when there is no ad (no fill).
package com.appnexus.opensdk;

public final class ResultCode {
    public static final int SUCCESS = 0;
    public static final int INVALID_REQUEST = 1;
    public static final int UNABLE_TO_FILL = 2;
    public static final int MEDIATED_SDK_UNAVAILABLE = 3;
    public static final int NETWORK_ERROR = 4;
    public static final int INTERNAL_ERROR = 5;
    public static final int REQUEST_TOO_FREQUENT = 6;
    public static final int CUSTOM_ADAPTER_ERROR = 7;
    public static final int REQUEST_INTERRUPTED_BY_USER = 8;

    private final int code;
    private final String message;

    private ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ResultCode getNewInstance(int code) {
        return new ResultCode(code, code == UNABLE_TO_FILL ? "No ad to show" : "");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ResultCode(" + code + ", " + message + ")";
    }
}
