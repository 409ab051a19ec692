/*
 * Wraps the tracking of an ad or section; pulse stays null when the JSON omits it.
 */
package no.fenrivex.suggestions.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class TrackingUi(
    @JsonProperty("pulse") val pulse: PulseTrackingUi? = null,
)
