/*
 * Jackson binding for the page that holds the tracked element, as an id and a type.
 */
package com.oblera.nmp.frontpagedata.marketgrid

import com.fasterxml.jackson.annotation.JsonProperty

internal data class MarketGridTrackingObjectPageDto(
    @JsonProperty("id")
    val id: String = "",
    @JsonProperty("type")
    val type: String = ""
)
