/*
 * Describes favorite-change snackbars as data, either plain or with an action label and callback,
 * plus a one-method handler that displays them.
 */
package no.fenrivex.favorites.ui

import androidx.compose.material3.SnackbarDuration
import no.fenrivex.android.ui.snackbar.FinnSnackbarType

/**
 * A snackbar about a favorite change, shown through a [FavoriteSnackbarHandler].
 */
sealed class FavoriteSnackbar {
    abstract val message: String
    abstract val type: FinnSnackbarType
    abstract val duration: SnackbarDuration
    /**
     * Null means nothing runs on dismissal; both subclasses default to null.
     */
    abstract val dismissCallback: (() -> Unit)?

    data class Default(
        override val message: String,
        override val type: FinnSnackbarType,
        override val duration: SnackbarDuration = SnackbarDuration.Short,
        override val dismissCallback: (() -> Unit)? = null,
    ) : FavoriteSnackbar()

    /**
     * The action lambda is the last parameter, so callers can pass it as a trailing lambda.
     */
    data class WithAction(
        override val message: String,
        val actionLabel: String,
        override val type: FinnSnackbarType,
        override val duration: SnackbarDuration = SnackbarDuration.Short,
        override val dismissCallback: (() -> Unit)? = null,
        val action: () -> Unit,
    ) : FavoriteSnackbar()
}

/**
 * A fun interface, so a plain lambda can serve as the handler.
 */
fun interface FavoriteSnackbarHandler {
    fun show(favoriteSnackbar: FavoriteSnackbar)
}
