/*
 * Shows a favorite snackbar through the handler's host state and reacts to how it ended. The
 * Default and WithAction variants differ only in the action label and in what happens when the
 * action is pressed. Each call suspends until the snackbar is dismissed or its action is used.
 */
package no.fenrivex.favorites.ui

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.fenrivex.android.ui.snackbar.FinnSnackbarVisuals

/**
 * Shows the snackbar and handles its result; the snackbar action is run on the main thread.
 */
internal suspend fun ComposeFavoriteSnackbarHandler.showSnackbar(favoriteSnackbar: FavoriteSnackbar) {
    when (favoriteSnackbar) {
        is FavoriteSnackbar.Default -> {
            // A dismiss button is added only for Indefinite duration, since such a snackbar would
            // otherwise never go away without a user action.
            when (
                finnSnackbarHostState.showFinnSnackbar(
                    FinnSnackbarVisuals(
                        message = favoriteSnackbar.message,
                        type = favoriteSnackbar.type,
                        duration = favoriteSnackbar.duration,
                        withDismissAction = favoriteSnackbar.duration == SnackbarDuration.Indefinite
                    )
                )
            ) {
                // Runs the optional dismiss callback first, then cancels the handler's job if one
                // is set.
                SnackbarResult.Dismissed -> {
                    favoriteSnackbar.dismissCallback?.invoke()
                    job?.cancel()
                }

                // No action label is passed for Default, so this branch only cancels the job.
                SnackbarResult.ActionPerformed -> {
                    job?.cancel()
                }
            }
        }

        is FavoriteSnackbar.WithAction -> {
            when (
                finnSnackbarHostState.showFinnSnackbar(
                    FinnSnackbarVisuals(
                        message = favoriteSnackbar.message,
                        actionLabel = favoriteSnackbar.actionLabel,
                        type = favoriteSnackbar.type,
                        duration = favoriteSnackbar.duration,
                        withDismissAction = favoriteSnackbar.duration == SnackbarDuration.Indefinite
                    )
                )
            ) {
                SnackbarResult.Dismissed -> {
                    favoriteSnackbar.dismissCallback?.invoke()
                    job?.cancel()
                }

                SnackbarResult.ActionPerformed -> {
                    // The action runs on the main thread whatever dispatcher the caller uses, and
                    // unlike the other branches the job is not cancelled here.
                    withContext(Dispatchers.Main) {
                        favoriteSnackbar.action.invoke()
                    }
                }
            }
        }
    }
}
