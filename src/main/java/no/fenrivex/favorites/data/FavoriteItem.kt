/*
 * Describes the JSON that the favorites service sends for a folder and its favorites, for Jackson
 * to read into Kotlin objects. A FavoriteFolderApi holds a list of FavoriteItem, and each
 * FavoriteItem wraps one FavoriteItemData. Jackson picks the concrete class from the "type"
 * property: "ad" gives AdFavoriteItemData and "hotel" gives HotelItemData. Most classes skip JSON
 * properties they do not declare, so extra fields from the service do not stop parsing. Nearly
 * every field is nullable, while itemData, created and each itemId have no default.
 */
package no.fenrivex.favorites.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import java.util.Date

/**
 * A folder with its favorites, as the favorites service returns it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FavoriteFolderApi(
    @JsonProperty("name")
    val name: String = "",
    @JsonProperty("message")
    val message: Message? = null,
    @JsonProperty("items")
    val items: List<FavoriteItem> = emptyList(),
)

/**
 * A notice the service shows above a folder's favorites.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Message(
    @JsonProperty("title")
    val title: String? = null,
    @JsonProperty("description")
    val description: String? = null,
)

/**
 * One favorite in a folder. distance is set when the folder was sorted by distance.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FavoriteItem(
    @JsonProperty("itemData")
    val itemData: FavoriteItemData,
    @JsonProperty("created")
    val created: Date,
    @JsonProperty("comment")
    val comment: String? = null,
    @JsonProperty("distance")
    val distance: Double? = null,
)

/**
 * The favorited item, told apart by the "type" property: an ad or a hotel.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes(
    JsonSubTypes.Type(value = AdFavoriteItemData::class, name = "ad"),
    JsonSubTypes.Type(value = HotelItemData::class, name = "hotel"),
)
sealed class FavoriteItemData {
    /**
     * Declared on the base class so callers can read the id of any favorite without first checking
     * whether it is an ad or a hotel.
     */
    abstract val itemId: Long
}

/**
 * Chosen when "type" is "ad". Only itemId is required, and every other ad field is nullable with a
 * null default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdFavoriteItemData(
    @JsonProperty("itemId")
    override val itemId: Long,
    @JsonProperty("title")
    val title: String? = null,
    @JsonProperty("schema")
    val schema: String? = null,
    @JsonProperty("adTypeDescription")
    val adTypeDescription: String? = null,
    @JsonProperty("status")
    val status: FavoriteStatus? = null,
    @JsonProperty("statusText")
    val statusText: String? = null,
    @JsonProperty("disposedText")
    val disposedText: String? = null,
    @JsonProperty("mainImage")
    val mainImage: String? = null,
    @JsonProperty("lastUpdated")
    val lastUpdated: Date? = null,
    @JsonProperty("location")
    val location: Location? = null,
    @JsonProperty("attributes")
    val attributes: FavoriteAttributes? = null,
) : FavoriteItemData()

/**
 * Chosen when "type" is "hotel". The hotel's details sit one level down in hotelData rather than
 * on this object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class HotelItemData(
    @JsonProperty("itemId")
    override val itemId: Long,
    @JsonProperty("hotelData")
    val hotelData: HotelData? = null,
) : FavoriteItemData()

/**
 * Unlike Location, the coordinates here are named latitude and longitude, so the two shapes are
 * not interchangeable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class HotelData(
    @JsonProperty("name")
    val name: String? = null,
    @JsonProperty("imageUrl")
    val imageUrl: String? = null,
    @JsonProperty("starRating")
    val starRating: Double? = null,
    @JsonProperty("guestRating")
    val guestRating: Double? = null,
    @JsonProperty("latitude")
    val latitude: Double? = null,
    @JsonProperty("longitude")
    val longitude: Double? = null,
    @JsonProperty("address")
    val address: String? = null,
    @JsonProperty("place")
    val place: String? = null,
    @JsonProperty("postcode")
    val postcode: String? = null,
    @JsonProperty("country")
    val country: String? = null,
)

/**
 * Place of an ad. lat and lon are separate nullable numbers, so either may be missing on its own.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Location(
    @JsonProperty("lat")
    val lat: Double? = null,
    @JsonProperty("lon")
    val lon: Double? = null,
    @JsonProperty("streetAddress")
    val streetAddress: String? = null,
    @JsonProperty("customArea")
    val customArea: String? = null,
    @JsonProperty("postalCode")
    val postalCode: String? = null,
    @JsonProperty("postalPlace")
    val postalPlace: String? = null,
    @JsonProperty("country")
    val country: String? = null,
)

/**
 * Jackson matches the JSON string to a constant by its exact name, so "ACTIVE" reads as ACTIVE.
 */
enum class FavoriteStatus {
    ACTIVE,
    DEACTIVATED,
    DELETED,
}

/**
 * Up to three lines of text that describe a favorite.
 */
data class FavoriteDescription(
    @JsonProperty("primaryDescription")
    val primaryDescription: String? = null,
    @JsonProperty("secondaryDescription")
    val secondaryDescription: String? = null,
    @JsonProperty("tertiaryDescription")
    val tertiaryDescription: String? = null,
)

/**
 * Either end of the viewing period may be absent and then comes out null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Viewing(
    @JsonProperty("fromDate")
    val fromDate: Date? = null,
    @JsonProperty("toDate")
    val toDate: Date? = null,
)
