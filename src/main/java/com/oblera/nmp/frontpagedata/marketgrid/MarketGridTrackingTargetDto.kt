/*
 * Jackson binding for the tracking target, where referralCommission is the only non-String field
 * and defaults to false, while the rest default to empty Strings.
 */
package com.oblera.nmp.frontpagedata.marketgrid

import com.fasterxml.jackson.annotation.JsonProperty

internal data class MarketGridTrackingTargetDto(
    @JsonProperty("id")
    val id: String = "",
    @JsonProperty("name")
    val name: String = "",
    @JsonProperty("provider")
    val provider: String = "",
    @JsonProperty("referralCommission")
    val referralCommission: Boolean = false,
    @JsonProperty("type")
    val type: String = "",
    @JsonProperty("category")
    val category: String = ""
)
