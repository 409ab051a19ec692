/*
 * Jackson-mapped search parameter: one key with its list of values, both nullable.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import com.fasterxml.jackson.annotation.JsonProperty

data class MarketSearchParameterDto(

    @JsonProperty("key") val searchParamKey: String?,

    @JsonProperty("values") val searchParamValues: List<String>?,
)
