/*
 * Jackson binding for the tracked element, where position stays a String and is only turned into
 * an Int, or -1, by the converter.
 */
package com.oblera.nmp.frontpagedata.marketgrid

import com.fasterxml.jackson.annotation.JsonProperty

internal data class MarketGridTrackingObjectDto(
    @JsonProperty("id")
    val id: String = "",
    @JsonProperty("elementType")
    val elementType: String = "",
    @JsonProperty("position")
    val position: String = "",
    @JsonProperty("page")
    val page: MarketGridTrackingObjectPageDto? = null
)
