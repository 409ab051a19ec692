package no.fenrivex.realestate.neighborhoodprofile

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The neighbourhood profile of an ad's area: a row of cards (points of interest, texts, buttons),
 * a link to read more, and banners such as the travel time one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NeighborhoodProfile(
    @JsonProperty("heading") val heading: String? = null,
    @JsonProperty("version") val version: String? = null,
    @JsonProperty("readMoreLinkTextShort") val readMoreLinkTextShort: String? = null,
    @JsonProperty("readMoreLinkTextLong") val readMoreLinkTextLong: String? = null,
    @JsonProperty("readMoreLink") val readMoreLink: String = "",
    @JsonProperty("cards") val cards: List<NeighborhoodCard> = emptyList(),
    @JsonProperty("banners") val banners: List<NeighborhoodBanner>? = null,
) : Serializable

/**
 * One card; [type] is "POI", "TEXT", "BUTTON" or "NO-CONTENT".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NeighborhoodCard(
    @JsonProperty("type") val type: String,
    @JsonProperty("data") val data: NeighborhoodData,
) : Serializable

/**
 * A card's content: a title, a link, an icon name, and either points of interest or text lines.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NeighborhoodData(
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("linkText") val linkText: String? = null,
    @JsonProperty("linkPath") val linkPath: String = "",
    @JsonProperty("svg") val svg: String = "",
    @JsonProperty("pois") val pois: List<NeighborhoodPoi>? = null,
    @JsonProperty("content") val content: List<String>? = null,
) : Serializable

/**
 * A point of interest on a card, with how far it is and by what means ("walk", "drive").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class NeighborhoodPoi(
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("distanceType") val distanceType: String = "",
    @JsonProperty("distance") val distance: String? = null,
) : Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class NeighborhoodBanner(
    @JsonProperty("name") val name: NeighborhoodBannerType,
    @JsonProperty("data") val data: BannerContent? = null,
) : Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class BannerContent(
    @JsonProperty("text") val text: String? = null,
    @JsonProperty("linkText") val linkText: String? = null,
    @JsonProperty("linkPath") val linkPath: String? = null,
    @JsonProperty("svg") val svg: String? = null,
) : Serializable
