/*
 * A named group of title and value pairs, read from the JSON keys "name" and "attributes".
 */
package com.oblera.nmp.job.itempage

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
data class ObjectKeyValueData(
    @field:JsonProperty("name") val name: String,
    @field:JsonProperty("attributes") val attributes: List<ObjectKeyValueAttribute>
)
