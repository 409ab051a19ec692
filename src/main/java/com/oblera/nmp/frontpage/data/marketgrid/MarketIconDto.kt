/*
 * Jackson-mapped icon entry: JSON "name" fills warpIconName, and both fields are nullable.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import com.fasterxml.jackson.annotation.JsonProperty

data class MarketIconDto(

    @JsonProperty("name") val warpIconName: String?,

    @JsonProperty("attributes") val attributes: List<String>?,
)
