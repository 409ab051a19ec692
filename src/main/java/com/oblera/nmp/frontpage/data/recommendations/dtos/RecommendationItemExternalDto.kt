/*
 * Models an item whose JSON type is "EXTERNAL", with an optional description, image, link and
 * overlay.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class RecommendationItemExternalDto(
    @field:JsonProperty("description") val description: String?,
    @field:JsonProperty("image") val image: RecommendationsImageDto?,
    @field:JsonProperty("url") val url: String?,
    @field:JsonProperty("overlay") val overlay: RecommendationsBadgeDto?,
) : RecommendationItemDto()
