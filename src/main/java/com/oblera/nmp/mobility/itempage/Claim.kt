/*
 * Holds claim details read from hyphenated JSON keys. guideUrl and duration default to null, while
 * isPrivateSeller must always be given.
 */
package com.oblera.nmp.mobility.itempage

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
data class Claim(
    @JsonProperty("guide-url")
    val guideUrl: String? = null,
    @JsonProperty("duration") val duration: Int? = null,
    @JsonProperty("is-private-seller")
    val isPrivateSeller: Boolean,
)
