/*
 * Jackson model of the tracking data attached to TJM screens, buttons and sales process
 * promotions. Every top-level field is optional.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Pulse tracking sent with a TJM screen or button; intent is a PulseIntent name.
 */
data class TjmTrackingData(
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("intent") val intent: String? = null,
    @JsonProperty("object") val eventObject: EventObject? = null,
    @JsonProperty("vertical") val vertical: EventVertical? = null,
    @JsonProperty("target") val target: EventObject? = null,
) {
    /**
     * Used for both object and target. type is its only required field, and properties holds
     * arbitrary JSON values keyed by name.
     */
    data class EventObject(
        @JsonProperty("id") val id: String? = null,
        @JsonProperty("type") val type: String,
        @JsonProperty("name") val name: String? = null,
        @JsonProperty("properties") val properties: Map<String, Any>? = null,
    )

    /**
     * name is required, while type and subVertical are optional refinements of it.
     */
    data class EventVertical(
        @JsonProperty("name") val name: String,
        @JsonProperty("type") val type: String? = null,
        @JsonProperty("subVertical") val subVertical: String? = null,
    )
}
