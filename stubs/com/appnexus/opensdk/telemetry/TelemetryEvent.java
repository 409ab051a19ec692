// Stand-in for the Xandr/AppNexus Mobile SDK (com.appnexus.opensdk:appnexus-sdk; not served by any registry here). Not
// a rebuilt SDK: it keeps the settings it is given and reports what the SDK reports when there is no ad (no fill).
package com.appnexus.opensdk.telemetry;

import java.util.HashMap;

public class TelemetryEvent {
    public final TelemetryEventType eventType;
    public final long timestamp;
    public final HashMap<String, Object> eventData;
    public final PlacementTelemetryData placementTelemetryData;

    public TelemetryEvent(TelemetryEventType eventType, long timestamp, HashMap<String, Object> eventData,
                          PlacementTelemetryData placementTelemetryData) {
        this.eventType = eventType;
        this.timestamp = timestamp;
        this.eventData = eventData;
        this.placementTelemetryData = placementTelemetryData;
    }
}
