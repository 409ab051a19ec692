/*
 * Jackson-mapped search target that pairs a search key with its parameter list; both fields are
 * nullable.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import com.fasterxml.jackson.annotation.JsonProperty

data class MarketSearchTargetDto(

    @JsonProperty("search_key") val searchKey: String?,

    @JsonProperty("search_parameters") val searchParameters: List<MarketSearchParameterDto>?,
)
