// Stand-in for the Xandr/AppNexus Mobile SDK (com.appnexus.opensdk:appnexus-sdk; not served by any registry here). Not
// a rebuilt SDK: it keeps the settings it is given and reports what the SDK reports when there is no ad (no fill).
package com.appnexus.opensdk.telemetry;

public class PlacementTelemetryData {
    public final String inventoryCode;
    public final String adType;
    public final int width;
    public final int height;
    public final String placementId;

    public PlacementTelemetryData(String inventoryCode, String adType, int width, int height, String placementId) {
        this.inventoryCode = inventoryCode;
        this.adType = adType;
        this.width = width;
        this.height = height;
        this.placementId = placementId;
    }
}
