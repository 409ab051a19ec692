/*
 * Jackson models of the neighbourhood service's responses. PoisDto holds the points of interest,
 * each with its attributes and travel data per mode, and RouteUserPoisDto holds the saved places
 * with their routes. Every class ignores unknown properties, so extra server fields don't break
 * parsing. Most fields default to null, so a missing field reads as null rather than failing.
 */
package no.fenrivex.realestate.neighborhoodprofile

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize

/**
 * pois is null when the response has no such field, so callers must tell that apart from an empty
 * list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PoisDto(
    @JsonProperty("pois") val pois: List<PoiDto>? = null,
)

/**
 * A point of interest near the ad. [location] is [longitude, latitude].
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PoiDto(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("poiTypeId") val poiTypeId: Int? = null,
    @JsonProperty("attributes") val attributes: PoiAttributesDto? = null,
    @JsonProperty("preferredDistanceType") val preferredDistanceType: String? = null,
    @JsonProperty("travel") val travel: TravelDto? = null,
    @JsonProperty("location") val location: List<Double>? = null,
)

/**
 * Which attributes are filled depends on the point of interest; each one is null when the server
 * leaves it out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PoiAttributesDto(
    @JsonProperty("address") val address: String? = null,
    @JsonProperty("amount") val amount: Int? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("routes") val routes: List<String>? = null,
    @JsonProperty("supplierId") val supplierId: String? = null,
    @JsonProperty("tags") val tags: List<String>? = null,
    @JsonProperty("levels") val levels: List<Int>? = null,
    @JsonProperty("classes") val classes: Int? = null,
    @JsonProperty("capacity") val capacity: Int? = null,
    @JsonProperty("facilityTypes") val facilityTypes: String? = null,
    @JsonProperty("franchise") val franchise: String? = null,
    @JsonProperty("trail") val trail: TrailDto? = null,
)

/**
 * Missing numbers default to 0, so a trail sent without elevation reads the same as one with zero
 * gain.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TrailDto(
    @JsonProperty("length") val length: Int = 0,
    @JsonProperty("elevationGain") val elevationGain: Int = 0,
    @JsonProperty("elevationLoss") val elevationLoss: Int = 0,
)

/**
 * Duration (minutes), distance (metres) and encoded route for each way of travelling.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TravelDto(
    @JsonProperty("walk") val walk: TravelModeDto? = null,
    @JsonProperty("drive") val drive: TravelModeDto? = null,
    @JsonProperty("air") val air: TravelModeDto? = null,
    @JsonProperty("transit") val transit: TravelModeDto? = null,
    @JsonProperty("bike") val bike: TravelModeDto? = null,
)

/**
 * path is read through PathDeserializer instead of Jackson's plain string mapping; duration and
 * distance are null when a mode lacks them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TravelModeDto(
    @JsonProperty("duration") val duration: Int? = null,
    @JsonProperty("distance") val distance: Int? = null,
    @JsonDeserialize(using = PathDeserializer::class)
    @JsonProperty("path") val path: String? = null,
)

/**
 * userPois defaults to an empty list, so callers can iterate it without a null check.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RouteUserPoisDto(
    @JsonProperty("userPois") val userPois: List<RouteUserPoiDto> = emptyList(),
)

/**
 * A place the user has saved, with the routes to it from the ad.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RouteUserPoiDto(
    @JsonProperty("userPoiId") val userPoiId: Long,
    @JsonProperty("latitude") val latitude: Double,
    @JsonProperty("longitude") val longitude: Double,
    @JsonProperty("bestMode") val bestMode: String? = null,
    @JsonProperty("label") val label: String = "",
    @JsonProperty("alias") val alias: String = "",
    @JsonProperty("travel") val travel: TravelDto? = null,
)
