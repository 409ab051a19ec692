/*
 * Jackson model of a labelled price whose value arrives as text; both fields are nullable.
 */
package no.fenrivex.objectpage.motor.tjm.api

import com.fasterxml.jackson.annotation.JsonProperty

data class Price(
    @JsonProperty("label") val label: String? = null,
    @JsonProperty("valueAsText") val valueAsText: String? = null
)
