/*
 * Holds optional titles for the lower and upper borders, read from JSON.
 */
package no.fenrivex.charcoal.controllers.selection

import com.fasterxml.jackson.annotation.JsonProperty

data class LabelConfig(
    @JsonProperty val lowerBorderTitle: String?,
    @JsonProperty val upperBorderTitle: String?,
)
