/*
 * Holds the mutable state of one favorites folder screen: folder identity, search text, sort
 * order, last location, a note draft and the displayed item list. The first ten properties
 * annotate their backing fields with JsonProperty; message, favoriteItems, listState and
 * appBarExpanded do not. folderId and sharedHashFromOtherFolder are fixed at construction.
 */
package no.fenrivex.android.favorites

import android.os.Parcelable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.android.favorites.models.FavoriteItemViewModel
import no.fenrivex.android.favorites.models.LatLon
import no.fenrivex.android.favorites.models.NoteDraftItem
import no.fenrivex.android.navigation.masterdetail.MasterDetailState
import no.fenrivex.favorites.data.Message

@StabilityInferred(parameters = 0)
class FavoritesScreenState(
    @field:JsonProperty var sharedHashForThisFolder: String? = null,
    @field:JsonProperty val folderId: Long,
    @field:JsonProperty var name: String = "",
    @field:JsonProperty var isDefaultFolder: Boolean = false,
    @field:JsonProperty var lastUsedLocation: LatLon? = null,
    @field:JsonProperty var searchText: String = "",
    @field:JsonProperty var currentSort: SortBy = SortBy.CREATED,
    @field:JsonProperty val sharedHashFromOtherFolder: String?,
    @field:JsonProperty var currentNoteDraftItem: NoteDraftItem? = null,
    @field:JsonProperty var isObjectPage: Boolean = false,
    var message: Message? = null,
    var favoriteItems: SnapshotStateList<FavoriteItemViewModel> = mutableStateListOf(),
    var listState: Parcelable? = null,
    var appBarExpanded: Boolean? = null
) : MasterDetailState {
    /**
     * Clears and refills inside one mutable snapshot, so snapshot observers see the old list
     * replaced by the new one in a single change, never the empty list in between.
     */
    fun setFavoriteItems(items: List<FavoriteItemViewModel>) {
        Snapshot.withMutableSnapshot {
            this.favoriteItems.clear()
            this.favoriteItems.addAll(items)
        }
    }
}
