package no.fenrivex.android.favorites

import no.fenrivex.android.favorites.models.FavoriteItemViewModel
import no.fenrivex.android.favorites.models.FavoriteViewModel

/**
 * What the favorites list asks of its presenter: deleting with undo and sharing.
 */
interface FavoritePresenter {
    fun favoriteSwipedToDelete(favoriteItem: FavoriteViewModel, position: Int)

    fun cancelDelete(favoriteItem: FavoriteItemViewModel)

    fun performDelete(favoriteItem: FavoriteItemViewModel)

    fun shareLinkClicked()

    fun shareItemLinkClicked(item: FavoriteItemViewModel)
}
