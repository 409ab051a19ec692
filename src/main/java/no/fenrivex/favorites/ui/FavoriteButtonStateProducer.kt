/*
 * Gives favorite buttons flows of whether one item is a favorite and of all favorites; the
 * implementation only forwards both to FavoritesQueryHandler.
 */
package no.fenrivex.favorites.ui

import kotlinx.coroutines.flow.Flow
import no.fenrivex.favorites.data.FavoritesQueryHandler
import no.fenrivex.favorites.data.ToggleFavoriteItem

/**
 * Tells a favorite button whether its item is a favorite.
 */
interface FavoriteButtonStateProducer {
    fun isItemFavorite(adId: Long): Flow<Boolean>

    val favorites: Flow<List<ToggleFavoriteItem>>
}

class FavoriteButtonStateProducerImpl(
    private val favoritesQueryHandler: FavoritesQueryHandler,
) : FavoriteButtonStateProducer {
    override fun isItemFavorite(adId: Long): Flow<Boolean> = favoritesQueryHandler.isFavorite(adId)

    /**
     * A getter, so each read calls getFavoriteItems again and returns that call's flow.
     */
    override val favorites: Flow<List<ToggleFavoriteItem>>
        get() = favoritesQueryHandler.getFavoriteItems()
}
