/*
 * Jackson-mapped DTO for discovery entries whose type is AD, carrying the ad's display fields.
 * Image defaults to an empty Image, and the other optional fields default to null.
 */
package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The overridden id and tracking are passed to the DiscoveryItem constructor, so the base class
 * holds the same values as the JSON-bound properties.
 */
data class DiscoveryAdItem(
    @JsonProperty("ad-type")
    val adType: String? = null,
    @JsonProperty("description")
    val description: String? = null,
    @JsonProperty("image")
    val image: Image = Image(),
    @JsonProperty("price")
    val price: Price? = null,
    @JsonProperty("location")
    val location: String? = null,
    @JsonProperty("overlay")
    val overlay: Overlay? = null,
    @JsonProperty("shippingOption")
    val shippingOption: ShippingOption? = null,
    @JsonProperty("id")
    override val id: String = "",
    @JsonProperty("tracking")
    override val tracking: Tracking? = null,
) : DiscoveryItem(
        id = id,
        tracking = tracking,
    ),
    Serializable
