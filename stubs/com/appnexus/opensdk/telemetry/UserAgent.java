// Stand-in for the Xandr/AppNexus Mobile SDK (com.appnexus.opensdk:appnexus-sdk; not served by any registry here). Not
// a rebuilt SDK: it keeps the settings it is given and reports what the SDK reports when there is no ad (no fill).
package com.appnexus.opensdk.telemetry;

public class UserAgent {
    public final String deviceMake;
    public final String deviceModel;
    public final String os;
    public final String osVersion;

    public UserAgent(String deviceMake, String deviceModel, String os, String osVersion) {
        this.deviceMake = deviceMake;
        this.deviceModel = deviceModel;
        this.os = os;
        this.osVersion = osVersion;
    }
}
