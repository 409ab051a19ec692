package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The label drawn over an ad's image, with its style; either may be null.
 */
data class RecommendationItemAdOverlayDto(
    @field:JsonProperty("label") val label: String?,
    @field:JsonProperty("style") val style: RecommendationsBadgeStyleDto?,
)
