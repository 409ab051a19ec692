/*
 * Jackson DTO for one search parameter: a key and its values, both empty by default.
 */
package com.oblera.nmp.frontpagedata.marketgrid

import com.fasterxml.jackson.annotation.JsonProperty

data class MarketGridSearchParameterDto(
    @JsonProperty("key")
    val searchParamKey: String = "",
    @JsonProperty("values")
    val searchParamValues: List<String> = emptyList()
)
