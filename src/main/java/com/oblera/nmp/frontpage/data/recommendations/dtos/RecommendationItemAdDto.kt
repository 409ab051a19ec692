/*
 * Carries one ad recommendation item as Jackson reads it, including nested image, price, overlay,
 * shipping option and tracking DTOs, and every field is nullable. The JSON key ad-type maps to
 * adType, and the key image maps to discoveryImage.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty

data class RecommendationItemAdDto(
        @JsonProperty("ad-type")
        val adType: String?,
        @JsonProperty("description")
        val description: String?,
        @JsonProperty("image")
        val discoveryImage: RecommendationsImageDto?,
        @JsonProperty("price")
        val price: RecommendationItemAdPriceDto?,
        @JsonProperty("location")
        val location: String?,
        @JsonProperty("overlay")
        val overlay: RecommendationItemAdOverlayDto?,
        @JsonProperty("shippingOption")
        val shippingOption: RecommendationItemAdShippingOptionDto?,
        @JsonProperty("id")
        val id: String?,
        @JsonProperty("tracking")
        val tracking: RecommendationsTrackingDto?
) : RecommendationItemDto()
