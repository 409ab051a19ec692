/*
 * Wraps one shipping option's optional label text, read from the JSON key "label".
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class RecommendationItemAdShippingOptionDto(
    @field:JsonProperty("label") val label: String?
)
