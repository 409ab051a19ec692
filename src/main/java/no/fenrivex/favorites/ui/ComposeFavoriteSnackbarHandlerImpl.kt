package no.fenrivex.favorites.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState

/**
 * Shows favorite snackbars in a Compose snackbar host. A new snackbar replaces the one showing.
 */
class ComposeFavoriteSnackbarHandler(
    private val coroutineScope: CoroutineScope,
    internal val finnSnackbarHostState: FinnSnackbarHostState,
) : FavoriteSnackbarHandler {
    internal var job: Job? = null

    override fun show(favoriteSnackbar: FavoriteSnackbar) {
        job?.cancel()
        job = coroutineScope.launch { showSnackbar(favoriteSnackbar) }
    }
}
