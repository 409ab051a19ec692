/*
 * Event types that key the tracking maps, read from "click" and "view".
 */
package no.fenrivex.suggestions.model

import com.fasterxml.jackson.annotation.JsonProperty

enum class PulseEventTypeUi {
    @JsonProperty("click") Click,
    @JsonProperty("view") View,
}
