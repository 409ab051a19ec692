/*
 * An item's image as the backend sends it; every field has a default, so Image() stands for a
 * missing image in DiscoveryAdItem.
 */
package no.fenrivex.recommendationsapi.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

data class Image(
    @JsonProperty("scalable")
    val scalable: Boolean = true,
    @JsonProperty("width")
    val width: Int = 0,
    @JsonProperty("height")
    val height: Int = 0,
    @JsonProperty("url")
    val url: String = "",
) : Serializable
