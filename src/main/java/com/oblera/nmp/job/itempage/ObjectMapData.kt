/*
 * A map location read from JSON. The coordinates stay strings that default to "0.0", and
 * "display-poi" defaults to false.
 */
package com.oblera.nmp.job.itempage

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
data class ObjectMapData(
    @field:JsonProperty("name") val name: String = "",
    @field:JsonProperty("latitude") val latitude: String = "0.0",
    @field:JsonProperty("longitude") val longitude: String = "0.0",
    @field:JsonProperty("display-poi") val displayPoi: Boolean = false,
)
