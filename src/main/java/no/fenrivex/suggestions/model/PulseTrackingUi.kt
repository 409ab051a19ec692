/*
 * Models the tracking a suggestion section carries as nested JSON values: each map goes from an
 * event type to an event, whose object names the tracked element and whose optional target names
 * where it leads. Unknown JSON fields are ignored, and missing fields fall back to the defaults
 * shown.
 */
package no.fenrivex.suggestions.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Pulse events of a suggestion section, by event type: for its ads (item), its "see more" link
 * (expandLink) and the section itself (suggestions).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PulseTrackingUi(
    @JsonProperty("item") val item: Map<PulseEventTypeUi, PulseEventUi>? = null,
    @JsonProperty("expandLink") val expandLink: Map<PulseEventTypeUi, PulseEventUi>? = null,
    @JsonProperty("suggestions") val suggestions: Map<PulseEventTypeUi, PulseEventUi>? = null,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class PulseEventUi(
    @JsonProperty("name") val name: String = "",
    @JsonProperty("object") val pulseObject: PulseObjectUi = PulseObjectUi(),
    @JsonProperty("target") val target: PulseTargetUi? = null,
)

/**
 * rank defaults to 0 when the JSON has none, so a missing rank reads the same as an explicit 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PulseObjectUi(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("type") val type: String = "",
    @JsonProperty("elementType") val elementType: String = "",
    @JsonProperty("rank") val rank: Int = 0,
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class PulseTargetUi(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("type") val type: String? = null,
)
