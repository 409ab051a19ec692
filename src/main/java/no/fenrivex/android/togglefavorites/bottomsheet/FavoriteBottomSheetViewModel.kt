/*
 * Feeds the add-to-favorites sheet from FavoritesQueryHandler. The folder list joins two of its
 * flows. Each add or remove is a store call, then a tracking call, then a folder lookup, all
 * inside runCatching, so the sheet gets a Result instead of an exception. The tooltip goes out
 * through the bottom bar publisher.
 */
package no.fenrivex.android.togglefavorites.bottomsheet

import androidx.lifecycle.ViewModel
import com.oblera.nmp.TooltipType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipEvent
import no.fenrivex.android.bottombar.events.tooltip.BottomBarTooltipPublisher
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.togglefavorites.FavoriteTracker
import no.fenrivex.android.togglefavorites.R
import no.fenrivex.favorites.data.FavoritesQueryHandler
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.favorites.ui.models.Folder

/**
 * Backs the add-to-favorites sheet: the user's folders, marked where the item already is, and
 * adding to or removing from one folder.
 */
class FavoriteBottomSheetViewModel(
    private val favoritesQueryHandler: FavoritesQueryHandler,
    private val favoriteTracker: FavoriteTracker,
    private val bottomBarTooltipPublisher: BottomBarTooltipPublisher,
) : ViewModel() {

    /**
     * Emits again whenever either the folders or the favorite items change. A folder is selected
     * when any favorite pairs this item with that folder's id. For item 7 with favorites (7,
     * folder 2) and (8, folder 3), only folder 2 is checked.
     */
    fun getFolders(itemId: Long): Flow<List<Folder>> =
        combine(favoritesQueryHandler.allFolders(), favoritesQueryHandler.getFavoriteItems()) { folders, favorites ->
            folders.map { folder ->
                Folder(
                    id = folder.id,
                    name = folder.name,
                    isSelected = favorites.any { it.itemId == itemId && it.folderId == folder.id },
                    imageUrl = folder.imageUrl,
                )
            }
        }

    suspend fun isFavorite(itemId: Long, folderId: Long): Boolean =
        favoritesQueryHandler.isFavoriteInFolder(itemId, folderId)

    /**
     * Gives the folder's name on success.
     */
    suspend fun addFavorite(
        itemId: Long,
        itemType: String,
        folderId: Long,
        trackingData: FavoritesTrackingParams,
    ): Result<String> = runCatching {
        // Tracking runs only after the store call returns. If the store call throws, nothing is
        // tracked and the exception becomes the failed Result.
        favoritesQueryHandler.addFavorite(itemId, itemType, folderId)
        favoriteTracker.trackAddFavorite(itemId, folderId, trackingData)
        favoritesQueryHandler.getFolder(folderId).name
    }

    /**
     * Gives the folder's name on success.
     */
    suspend fun removeFavorite(
        itemId: Long,
        itemType: String,
        folderId: Long,
        trackingData: FavoritesTrackingParams,
    ): Result<String?> = runCatching {
        // As in addFavorite, a failing delete skips both tracking and the folder name lookup.
        favoritesQueryHandler.deleteFavorite(itemId, itemType, folderId)
        favoriteTracker.trackRemoveFavorite(itemId, folderId, trackingData)
        favoritesQueryHandler.getFolder(folderId).name
    }

    /**
     * Points at My page, where the favorites are found.
     */
    fun showTooltip() {
        bottomBarTooltipPublisher.publish(
            BottomBarTooltipEvent(TabKey.MYPAGE, R.string.favorites_my_page_tooltip, TooltipType.FAVORITES)
        )
    }
}
