package no.fenrivex.favorites.ui.navigation

import android.os.Parcelable
import no.fenrivex.android.navigation.NavigationDestination

/**
 * Destinations of the favorites feature.
 */
sealed interface FavoritesScreens : NavigationDestination {
    /** The list of the user's favorite folders. */
    object FavoritesFolder : FavoritesScreens

    /** One of the user's own folders. */
    data class FavoritesScreenWithFolderId(
        val folderId: Long,
        val name: String = "",
        val sharedHashForThisFolder: String? = null,
        val listState: Parcelable? = null,
        val appBarExpanded: Boolean? = null,
        val isDefaultFolder: Boolean = false,
    ) : FavoritesScreens

    /** A folder someone else has shared, by its share code. */
    data class FavoritesScreenShare(
        val shareCode: String,
        val listState: Parcelable? = null,
        val appBarExpanded: Boolean? = null,
        val showBottombar: Boolean = true,
    ) : FavoritesScreens {
        val sharedHashFromOtherFolder: String
            get() = shareCode
    }

    /** The page shown for a favorite that has been sold. */
    data class FavoriteSoldScreen(val adId: Long) : FavoritesScreens
}
