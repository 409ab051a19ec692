/*
 * Holds an ad's price as four optional integers (value, from, to and total), each bound to the
 * JSON key of the same name and left null when that key is absent.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class RecommendationItemAdPriceDto(
    @field:JsonProperty("value") val value: Int?,
    @field:JsonProperty("from") val from: Int?,
    @field:JsonProperty("to") val to: Int?,
    @field:JsonProperty("total") val total: Int?
)
