/*
 * Holds a nullable position string, read by Jackson from the JSON field position.
 */
package no.fenrivex.trustcomponent.model

import com.fasterxml.jackson.annotation.JsonProperty

data class Tracking(
    @JsonProperty("position")
    val position: String?,
)
