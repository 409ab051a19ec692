package no.fenrivex.recommendationsapi.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * A marketplace ad in a recommendation list. A missing id is an empty string and a missing image
 * an empty Image.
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
    @JsonProperty("content")
    val content: Content? = null,
    @JsonProperty("url")
    val url: String? = null,
    @JsonProperty("size")
    val size: Size? = null,
    @JsonProperty("id")
    override val id: String = "",
    @JsonProperty("tracking")
    override val tracking: Tracking? = null,
) : DiscoveryItem(id = id, tracking = tracking), Serializable
