package no.fenrivex.android.favorites.view

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.NMPTheme

/**
 * Puts NMPTheme around the loading view; favoritesLoadingContentInFinnTheme nests this inside FinnTheme.
 */
internal val favoritesLoadingContentInNmpTheme: @Composable (() -> Unit) = {
    NMPTheme {
        favoritesLoadingContent()
    }
}
