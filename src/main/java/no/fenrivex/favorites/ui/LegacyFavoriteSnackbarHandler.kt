/*
 * Shows favorite snackbars with the View-based Snackbar on the given ViewGroup. Each
 * FavoriteSnackbar's duration and type are mapped to the legacy equivalents, and an action is
 * added when the snackbar carries one.
 */
package no.fenrivex.favorites.ui

import android.view.ViewGroup
import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.material.snackbar.Snackbar
import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.android.ui.snackbar.FinnSnackbarType

@StabilityInferred(parameters = 0)
@Deprecated(
    message = "Use ComposeFavoriteSnackbarHandler instead",
)
class LegacyFavoriteSnackbarHandler(
    private val viewGroup: ViewGroup,
) : FavoriteSnackbarHandler {

    override fun show(favoriteSnackbar: FavoriteSnackbar) {
        // Maps the Compose snackbar duration to the legacy Snackbar length
        val legacySnackDuration =
            when (favoriteSnackbar.duration) {
                SnackbarDuration.Short -> Snackbar.LENGTH_SHORT
                SnackbarDuration.Long -> Snackbar.LENGTH_LONG
                SnackbarDuration.Indefinite -> Snackbar.LENGTH_INDEFINITE
            }
        // Only the confirmation variant receives dismissCallback; an error snackbar never invokes
        // it.
        val snack =
            when (favoriteSnackbar.type) {
                FinnSnackbarType.Confirmation ->
                    FinnSnackbar.makeConfirmationSnackbarWithCallback(
                        parent = viewGroup,
                        message = favoriteSnackbar.message,
                        duration = legacySnackDuration,
                        dismissCallback = favoriteSnackbar.dismissCallback,
                    )
                FinnSnackbarType.Error ->
                    FinnSnackbar.makeErrorSnackbar(
                        parent = viewGroup,
                        message = favoriteSnackbar.message,
                        duration = legacySnackDuration,
                    )
            }
        // Only the WithAction subtype gets an action button, which invokes its action lambda when
        // tapped.
        if (favoriteSnackbar is FavoriteSnackbar.WithAction) {
            snack.setAction(favoriteSnackbar.actionLabel) { favoriteSnackbar.action() }
        }
        // Shown after the optional action is set, so the action is present from the start.
        snack.show()
    }
}
