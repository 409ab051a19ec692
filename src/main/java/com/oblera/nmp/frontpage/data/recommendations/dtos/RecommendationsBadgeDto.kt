/*
 * Holds a badge's optional label and style. Crossbrand items use it as their badge and external
 * items use it as their overlay.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class RecommendationsBadgeDto(
        @field:JsonProperty("label") val label: String?,
        @field:JsonProperty("style") val style: RecommendationsBadgeStyleDto?
)
