package no.fenrivex.charcoal.controllers.selection

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One search parameter a selection adds: key=value.
 */
data class Query(
    @JsonProperty("key") val key: String,
    @JsonProperty("value") val value: String,
)
