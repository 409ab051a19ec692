/*
 * One title and value pair, bound on the fields from the JSON keys "title" and "value".
 */
package com.oblera.nmp.job.itempage

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
data class ObjectKeyValueAttribute(
    @field:JsonProperty("title") val title: String,
    @field:JsonProperty("value") val value: String
)
