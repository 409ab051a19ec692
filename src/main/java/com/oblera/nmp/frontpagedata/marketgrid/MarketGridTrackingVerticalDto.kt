/*
 * Jackson binding for the vertical, which holds just its name.
 */
package com.oblera.nmp.frontpagedata.marketgrid

import com.fasterxml.jackson.annotation.JsonProperty

internal data class MarketGridTrackingVerticalDto(
    @JsonProperty("name")
    val name: String = ""
)
