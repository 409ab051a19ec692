/*
 * Holds an overlay's price and text as Jackson reads them; either may be absent.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class RecommendationCrossbrandItemOverlayDto(
    @JsonProperty("price")
    val price: Int?,
    @JsonProperty("text")
    val text: String?
)
