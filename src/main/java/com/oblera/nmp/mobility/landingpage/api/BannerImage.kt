package com.oblera.nmp.mobility.landingpage.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents the image object within the banner section.
 */
data class BannerImage(
    @field:JsonProperty("url") val url: String,
    @field:JsonProperty("altText") val altText: String,
)
