// Stand-in for the Xandr/AppNexus Mobile SDK (com.appnexus.opensdk:appnexus-sdk; not served by any registry here). Not
// a rebuilt SDK: it keeps the settings it is given and reports what the SDK reports when there is no ad (no fill).
package com.appnexus.opensdk.telemetry;

/** The data shared by every telemetry event of a session; created once. */
public class SessionTelemetryData {
    private static SessionTelemetryData instance;

    public final String appBundle;
    public final String sdkName;
    public final String sdkVersion;
    public final String sessionId;
    public final UserAgent userAgent;

    private SessionTelemetryData(String appBundle, String sdkName, String sdkVersion, String sessionId, UserAgent userAgent) {
        this.appBundle = appBundle;
        this.sdkName = sdkName;
        this.sdkVersion = sdkVersion;
        this.sessionId = sessionId;
        this.userAgent = userAgent;
    }

    public static synchronized SessionTelemetryData getInstance() {
        return instance;
    }

    public static synchronized void createInstance(String appBundle, String sdkName, String sdkVersion, String sessionId, UserAgent userAgent) {
        instance = new SessionTelemetryData(appBundle, sdkName, sdkVersion, sessionId, userAgent);
    }
}
