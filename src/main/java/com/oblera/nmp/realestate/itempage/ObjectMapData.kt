/*
 * Holds a map point's name, latitude and longitude as strings, plus a POI flag, bound by Jackson
 * to JSON keys, with defaults for missing keys.
 */
package com.oblera.nmp.realestate.itempage

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
data class ObjectMapData(
    @JsonProperty("name") val name: String = "",
    @JsonProperty("latitude") val latitude: String = "0.0",
    @JsonProperty("longitude") val longitude: String = "0.0",
    @JsonProperty("display-poi") val displayPoi: Boolean = false,
)
