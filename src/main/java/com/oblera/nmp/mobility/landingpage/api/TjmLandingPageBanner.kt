package com.oblera.nmp.mobility.landingpage.api

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmTrackingData

/**
 * The TJM banner of a landing page; type is "card-with-top-image" or "guide-entry".
 */
data class TjmLandingPageBanner(
    @field:JsonProperty("type") val type: String?,
    @field:JsonProperty("content") val content: BannerContent,
    @field:JsonProperty("tracking") val tracking: TjmTrackingData?,
)
