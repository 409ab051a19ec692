package no.fenrivex.android.favorites.view

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.NMPTheme

/**
 * Puts NMPTheme around the loading view; favoritesViewLambda3 nests this inside FinnTheme.
 */
internal val favoritesViewLambda2: @Composable (() -> Unit) = {
    NMPTheme {
        favoritesViewLambda1()
    }
}
