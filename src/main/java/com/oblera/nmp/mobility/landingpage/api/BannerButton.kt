package com.oblera.nmp.mobility.landingpage.api

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmTrackingData

/**
 * The button of a banner; type is "primary", "secondary", "quiet" or "link".
 */
data class BannerButton(
    @field:JsonProperty("id") val id: String?,
    @field:JsonProperty("text") val text: String,
    @field:JsonProperty("type") val type: String?,
    @field:JsonProperty("url") val url: String?,
    @field:JsonProperty("tracking") val tracking: TjmTrackingData?,
)
