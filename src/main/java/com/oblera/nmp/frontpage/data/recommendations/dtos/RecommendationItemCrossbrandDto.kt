/*
 * Models a recommendation item whose JSON type is "CROSSBRAND". Its fields hold links, headings, a
 * badge, an overlay and tracking data, and any of them can be null.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class RecommendationItemCrossbrandDto(
    @field:JsonProperty("id") val id: String?,
    @field:JsonProperty("url") val url: String?,
    @field:JsonProperty("subheading") val subheading: String?,
    @field:JsonProperty("heading") val heading: String?,
    @field:JsonProperty("image") val discoveryImage: RecommendationsImageDto?,
    @field:JsonProperty("badge") val badge: RecommendationsBadgeDto?,
    @field:JsonProperty("overlay") val overlay: RecommendationCrossbrandItemOverlayDto?,
    @field:JsonProperty("tracking") val tracking: RecommendationsTrackingDto?
) : RecommendationItemDto()
