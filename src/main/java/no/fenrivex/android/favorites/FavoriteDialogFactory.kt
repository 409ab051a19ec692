/*
 * Implements the favorites UI dialog factory by opening the add-to-favorites bottom sheet, putting
 * login first when the user is signed out.
 */
package no.fenrivex.android.favorites

import android.content.Context

import no.fenrivex.android.togglefavorites.bottomsheet.showAddToFavoritesBottomSheet
import no.fenrivex.authdata.LoginState
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.loginui.Session

class FavoriteDialogFactory(
    private val loginState: LoginState,
    private val session: Session,
) : no.fenrivex.favorites.ui.FavoriteDialogFactory {
    override fun showFavoriteDialog(
        snackbarHandler: FavoriteSnackbarHandler,
        context: Context,
        itemId: Long,
        itemType: String,
        trackingData: FavoritesTrackingParams,
    ) {
        // Login state is read at call time; a logged-in user gets the sheet at once.
        if (loginState.isLoggedIn()) {
            showAddToFavoritesBottomSheet(
                favoriteSnackbarHandler = snackbarHandler,
                context = context,
                itemId = itemId,
                itemType = itemType,
                trackingData = trackingData,
            )
        } else {
            // Otherwise the login dialog gets a lambda that opens the same sheet with identical
            // arguments, so both paths end in one sheet; when that lambda runs is up to Session.
            session.showLoginDialog(context = context) {
                showAddToFavoritesBottomSheet(
                    favoriteSnackbarHandler = snackbarHandler,
                    context = context,
                    itemId = itemId,
                    itemType = itemType,
                    trackingData = trackingData,
                )
            }
        }
    }
}
