/*
 * Jackson root for the market grid, whose grid key holds a nullable list of MarketDto.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import com.fasterxml.jackson.annotation.JsonProperty

data class MarketGridDto(
    @JsonProperty("grid") val markets: List<MarketDto>?
)
