/*
 * Holds a tracking vertical's name and type, each nullable and mapped from the JSON key of the
 * same name.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import androidx.compose.runtime.internal.StabilityInferred
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 1)
public data class MarketTrackingVerticalDto(
    @field:JsonProperty(value = "name") public val name: String?,
    @field:JsonProperty(value = "type") public val type: String?,
)
