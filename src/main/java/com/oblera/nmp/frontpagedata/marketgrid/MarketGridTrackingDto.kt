/*
 * Jackson binding for the top-level tracking JSON, where the keys object, target and vertical bind
 * to nested DTOs and each property has a default value.
 */
package com.oblera.nmp.frontpagedata.marketgrid

import com.fasterxml.jackson.annotation.JsonProperty

internal data class MarketGridTrackingDto(
    @JsonProperty("name")
    val name: String = "",
    @JsonProperty("object")
    val trackingObject: MarketGridTrackingObjectDto? = null,
    @JsonProperty("target")
    val trackingTarget: MarketGridTrackingTargetDto? = null,
    @JsonProperty("vertical")
    val trackingVertical: MarketGridTrackingVerticalDto? = null
)
