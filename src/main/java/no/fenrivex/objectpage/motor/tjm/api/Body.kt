/*
 * One body text piece from JSON, with an optional icon id to append.
 */
package no.fenrivex.objectpage.motor.tjm.api

import com.fasterxml.jackson.annotation.JsonProperty

data class Body(
    @JsonProperty("appendingIconId") val appendingIconId: String? = null,
    @JsonProperty("text") val text: String? = null
)
