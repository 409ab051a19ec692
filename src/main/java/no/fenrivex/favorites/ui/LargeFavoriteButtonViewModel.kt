/*
 * Tracks which item the button refers to and derives its favorite state and favorite count as
 * flows. The favorites query handler is refreshed at construction, and its item list feeds the
 * favorite state. The count is fetched again from the favorite service whenever the config or that
 * state changes.
 */
package no.fenrivex.favorites.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import no.fenrivex.favorites.data.FavoriteService
import no.fenrivex.favorites.data.FavoritesQueryHandler
import no.fenrivex.favorites.data.ToggleFavoriteItem

@StabilityInferred(parameters = 0)
class LargeFavoriteButtonViewModel(
    private val favoriteService: FavoriteService,
    internal val favoritesQueryHandler: FavoritesQueryHandler,
) : ViewModel() {
    init {
        favoritesQueryHandler.refresh()
    }

    /**
     * Snapshot state, so the snapshotFlow reads below emit when the view assigns a new config.
     */
    var favoriteConfig by mutableStateOf<FavoriteConfig?>(null)

    val favorites: Flow<List<ToggleFavoriteItem>> = favoritesQueryHandler.getFavoriteItems()

    val isItemFavorite: Flow<Boolean> =
        snapshotFlow { favoriteConfig }
            .filterNotNull()
            .flatMapLatest { favoriteConfig ->
                favorites.map {
                    // True when an entry matches both the ID and the type, e.g. item ID 42 matches
                    // only with the same type. flatMapLatest drops matching for an earlier config.
                    it.any { it.itemId == favoriteConfig.id && it.type == favoriteConfig.itemType }
                }
            }

    // Refetches the count whenever the favorite state changes
    val numberOfFavorites: Flow<Result<Long>> =
        snapshotFlow { favoriteConfig }
            .filterNotNull()
            .combine(isItemFavorite) { favoriteConfig, _ ->
                try {
                    // Fetch exceptions become failed Results, so one failure does not end the
                    // flow.
                    Result.success(
                        favoriteService.getFavoriteCount(favoriteConfig.itemType, favoriteConfig.id).counter,
                    )
                } catch (e: Exception) {
                    Result.failure(e)
                }
            }
}
