/*
 * Jackson-mapped DTO for discovery entries typed EXTERNAL, holding a link url and an
 * ExternalOverlay.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * It calls DiscoveryItem() with no arguments, so the base type, id and tracking keep their
 * constructor defaults.
 */
data class DiscoveryExternalItem(
    @JsonProperty("ad-type")
    val adType: String? = null,
    @JsonProperty("description")
    val description: String? = null,
    @JsonProperty("image")
    val image: Image = Image(),
    @JsonProperty("url")
    val url: String? = null,
    @JsonProperty("overlay")
    val overlay: ExternalOverlay? = null,
) : DiscoveryItem(),
    Serializable
