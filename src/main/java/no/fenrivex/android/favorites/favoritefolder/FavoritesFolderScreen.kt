package no.fenrivex.android.favorites.favoritefolder

import androidx.compose.runtime.Composable
import no.fenrivex.android.navigation.finnflow.ComposeScreen

/**
 * The favourite folders list as a flow screen: the same page FavoritesFolderFragment shows.
 */
class FavoritesFolderScreen : ComposeScreen<FavoritesFolderScreen>() {

    @Composable
    override fun ScreenContent() {
        FavoritesFolderPage()
    }

    override fun equals(other: Any?): Boolean = other is FavoritesFolderScreen

    override fun hashCode(): Int = FavoritesFolderScreen::class.hashCode()
}
