/*
 * Jackson DTO for a market's search target: a search key and parameter list, both empty by
 * default.
 */
package com.oblera.nmp.frontpagedata.marketgrid

import com.fasterxml.jackson.annotation.JsonProperty

data class MarketGridSearchTargetDto(
    @JsonProperty("search_key")
    val searchKey: String = "",
    @JsonProperty("search_parameters")
    val searchParameters: List<MarketGridSearchParameterDto> = emptyList()
)
