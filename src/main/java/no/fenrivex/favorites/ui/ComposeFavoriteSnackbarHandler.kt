/*
 * Builds a ComposeFavoriteSnackbarHandler tied to the composition's coroutine scope and the given
 * host state. It keeps one instance across recompositions and creates a new one only when either
 * of them changes.
 */
package no.fenrivex.favorites.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState

@Composable
public fun rememberFavoriteSnackbarHandler(finnSnackbarHostState: FinnSnackbarHostState): ComposeFavoriteSnackbarHandler {
    val coroutineScope = rememberCoroutineScope()
    return remember(coroutineScope, finnSnackbarHostState) {
        ComposeFavoriteSnackbarHandler(
            coroutineScope = coroutineScope,
            finnSnackbarHostState = finnSnackbarHostState
        )
    }
}
