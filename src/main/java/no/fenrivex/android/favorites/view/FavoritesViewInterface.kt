/*
 * Lists the calls a presenter makes on the favorites list view. They cover loading, replacing the
 * whole list or inserting one row, details text and title, and errors shown as snackbar, result
 * view or share failure.
 */
package no.fenrivex.android.favorites.view

import android.view.ViewGroup
import androidx.annotation.StringRes
import no.fenrivex.android.favorites.models.FavoriteItemViewModel
import no.fenrivex.android.favorites.models.FavoriteViewModel
import no.fenrivex.favorites.data.Message

/**
 * What FavoritesPresenter asks of the favorites list view.
 */
interface FavoritesViewInterface {
    fun favoritesLoading()

    fun showDetailsText(text: String, showSharedLink: Boolean)

    fun setTitle(title: String)

    fun showMessage(message: Message?)

    fun hideDetailsText()

    fun favoritesUpdated(favoriteItems: List<FavoriteViewModel>)

    fun insertItem(item: FavoriteViewModel, position: Int)

    fun scrollToFirstItem()

    fun showDeleteSuccess(favoriteItem: FavoriteItemViewModel)

    /**
     * resId is checked at lint time to be a string resource. viewContainer may be left out.
     */
    fun showSnackBarError(@StringRes resId: Int, viewContainer: ViewGroup? = null)

    fun showResultViewError(throwable: Throwable? = null)

    fun showShareListError()

    fun setEmptyState()
}
