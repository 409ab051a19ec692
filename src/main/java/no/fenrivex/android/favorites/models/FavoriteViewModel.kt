package no.fenrivex.android.favorites.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date
import no.fenrivex.favorites.data.FavoriteDescription
import no.fenrivex.favorites.data.FavoriteItemType

/**
 * A row in the favorites list: a favorite or a section header.
 */
sealed class FavoriteViewModel {
    abstract val id: Long
}

/**
 * A favorite as the list shows it. sortLabel is set by the current sort (distance or last update).
 */
data class FavoriteItemViewModel(
    @JsonProperty("id") override val id: Long,
    @JsonProperty("lastUpdated") val lastUpdated: Date?,
    @JsonProperty("created") val created: Date,
    @JsonProperty("title") val title: String?,
    @JsonProperty("location") val location: String?,
    @JsonProperty("coordinates") val coordinates: LatLon?,
    @JsonProperty("getTypeName") val getTypeName: String?,
    @JsonProperty("status") val status: Status?,
    @JsonProperty("imageUrl") val imageUrl: String?,
    @JsonProperty("comment") val comment: String?,
    @JsonProperty("favoriteDescription") val favoriteDescription: FavoriteDescription,
    @JsonProperty("favoriteItemType") val favoriteItemType: FavoriteItemType,
    @JsonProperty("schema") val schema: String?,
) : FavoriteViewModel() {
    @JsonProperty("sortLabel")
    var sortLabel: String? = null

    val itemId: Long
        @JsonIgnore get() = id

    val latLon: LatLon?
        @JsonIgnore get() = coordinates

    /** The ad's type, as tracking and sharing name it. */
    val adType: String?
        @JsonIgnore get() = schema
}

/**
 * A section header in the list, such as a month or the number of search results.
 */
data class HeaderItemViewModel(
    override val id: Long,
    val title: String,
    val secondaryTitle: String? = null,
) : FavoriteViewModel()

data class LatLon(
    @JsonProperty("lat") val lat: Double,
    @JsonProperty("lon") val lon: Double,
)

/**
 * The favorite whose note is being edited and the note text not yet saved.
 */
data class NoteDraftItem(
    @JsonProperty("editedItem") val editedItem: FavoriteItemViewModel,
    @JsonProperty("noteDraft") val noteDraft: String? = null,
)
