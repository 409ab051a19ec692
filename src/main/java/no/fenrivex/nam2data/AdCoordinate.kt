/*
 * Models where an ad is: a latitude and longitude with optional accuracy, map image url, map
 * object and links. Unknown JSON fields are ignored, and each class here is Serializable.
 */
package no.fenrivex.nam2data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import java.math.BigInteger

/**
 * accuracy is a BigInteger, so a whole number of any size is accepted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdCoordinate(
    @JsonProperty("latitude") val latitude: Double,
    @JsonProperty("longitude") val longitude: Double,
    @JsonProperty("accuracy") val accuracy: BigInteger? = null,
    @JsonProperty("mapPngUrl") val mapPngUrl: String? = null,
    @JsonProperty("mapObject") val mapObject: String? = null,
    @JsonProperty("links") val links: AdCoordinateLinks? = null,
) : Serializable

/**
 * Map links of a position; the finnvector link's showPin parameter tells whether the exact spot may
 * be shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdCoordinateLinks(
    @JsonProperty("finnvector") val finnvector: AdLink? = null,
) : Serializable

/**
 * Wraps the uri of one map link.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdLink(
    @JsonProperty("uri") val uri: String? = null,
) : Serializable
