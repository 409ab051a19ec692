/*
 * Data classes that kotlinx.serialization decodes into a neighborhood profile: a heading and
 * read-more links, a list of cards, and optional banners. Each card pairs a type string with data
 * that may carry points of interest or lines of content. Nearly every property has a default, so a
 * missing key becomes null, an empty string or an empty list instead of failing decoding.
 */
package com.oblera.nmp.realestate_client.model.neighborhood

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NeighborhoodProfileDto(
    val heading: String? = null,
    val version: String? = null,
    val readMoreLinkTextShort: String? = null,
    val readMoreLinkTextLong: String? = null,
    val readMoreLink: String = "",
    val cards: List<NeighborhoodCardDto> = emptyList(),
    val banners: List<NeighborhoodBannerDto>? = null,
)

/**
 * Neither property has a default, so a card missing type or data fails to decode.
 */
@Serializable
data class NeighborhoodCardDto(
    val type: String,
    val data: NeighborhoodCardDataDto,
)

@Serializable
data class NeighborhoodCardDataDto(
    val title: String? = null,
    val linkText: String? = null,
    val linkPath: String = "",
    val svg: String = "",
    val pois: List<NeighborhoodPoiDto>? = null,
    val content: List<String>? = null,
)

@Serializable
data class NeighborhoodPoiDto(
    val name: String? = null,
    val id: String? = null,
    val distanceType: String = "",
    val distance: String? = null,
)

/**
 * When the name key is absent, the banner's name defaults to UNKNOWN.
 */
@Serializable
data class NeighborhoodBannerDto(
    val name: NeighborhoodBannerNameDto = NeighborhoodBannerNameDto.UNKNOWN,
    val data: NeighborhoodBannerDataDto? = null,
)

/**
 * Banner kinds; a kind this app does not know is read as UNKNOWN.
 */
@Serializable
enum class NeighborhoodBannerNameDto(val value: String) {
    @SerialName("travelTimeBanner")
    TRAVEL_TIME("travelTimeBanner"),

    @SerialName("unknown")
    UNKNOWN("unknown"),
}

@Serializable
data class NeighborhoodBannerDataDto(
    val text: String? = null,
    val linkText: String? = null,
    val linkPath: String? = null,
    val svg: String? = null,
)
