package no.fenrivex.favorites.ui

import android.content.Context

/**
 * Opens the dialog for adding an item to, or removing it from, the user's favorite folders.
 */
interface FavoriteDialogFactory {
    fun showFavoriteDialog(
        snackbarHandler: FavoriteSnackbarHandler,
        context: Context,
        itemId: Long,
        itemType: String,
        trackingData: FavoritesTrackingParams,
    )
}
