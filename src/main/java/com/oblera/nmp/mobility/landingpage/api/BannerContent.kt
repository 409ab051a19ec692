package com.oblera.nmp.mobility.landingpage.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Represents the content of a banner.
 */
data class BannerContent(
    @field:JsonProperty("title") val title: String?,
    @field:JsonProperty("body") val body: List<String>?,
    @field:JsonProperty("imageId") val imageId: String?,
    @field:JsonProperty("image") val image: BannerImage?,
    @field:JsonProperty("button") val button: BannerButton?,
)
