/*
 * Describes an external discovery item mapped from JSON, with optional type, description, link and
 * overlay fields.
 */
package no.fenrivex.recommendationsapi.model

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Image defaults to a default-constructed Image rather than null, while the other fields may be
 * null.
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
    val overlay: ExternalOverlay? = null

) : Serializable, DiscoveryItem()
