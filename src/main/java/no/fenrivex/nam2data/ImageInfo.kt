package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One image of an ad. Height and width come as text from the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ImageInfo(
    @JsonProperty("uri") val uri: String,
    @JsonProperty("height") val height: String? = null,
    @JsonProperty("width") val width: String? = null,
    @JsonProperty("description") val description: String? = null,
) : Serializable
