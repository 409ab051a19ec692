/*
 * Holds one tracked object's id, elementType and position, each nullable and bound by field-level
 * JsonProperty to the JSON key of the same name.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
public data class MarketTrackingObjectDto(
    @field:JsonProperty(value = "id") public val id: String?,
    @field:JsonProperty(value = "elementType") public val elementType: String?,
    @field:JsonProperty(value = "position") public val position: String?,
)
