package no.fenrivex.android.favorites.view

import androidx.compose.runtime.Composable
import theme.FinnTheme

/**
 * Composable that draws favoritesLoadingContentInNmpTheme inside FinnTheme.
 */
internal val favoritesLoadingContentInFinnTheme: @Composable (() -> Unit) = {
    FinnTheme {
        favoritesLoadingContentInNmpTheme()
    }
}
