package no.fenrivex.android.navigation

import android.os.Parcelable

/**
 * An object page opened beside the list it came from (master/details on tablets).
 */
sealed class GlobalScreensWithMaster : NavigationDestination {
    abstract val adId: Long

    /**
     * The folder fields let the favorites list beside the object page come back as it was.
     */
    data class Favorites(
        override val adId: Long,
        val folderId: Long = 0L,
        val folderName: String? = null,
        val shareId: String? = null,
        val listState: Parcelable? = null,
        val appBarExpanded: Boolean? = null,
        val isDefaultFolder: Boolean = false,
    ) : GlobalScreensWithMaster()

    data class SharedFavorites(
        override val adId: Long,
        val shareId: String? = null,
        val listState: Parcelable? = null,
        val appBarExpanded: Boolean? = null,
    ) : GlobalScreensWithMaster()

    data class RecommerceSearch(override val adId: Long) : GlobalScreensWithMaster()

    data class RealEstateSearch(override val adId: Long) : GlobalScreensWithMaster()

    data class JobSearch(override val adId: Long) : GlobalScreensWithMaster()

    data class MobilitySearch(override val adId: Long) : GlobalScreensWithMaster()

    data class ObjectPageWithMaster(override val adId: Long) : GlobalScreensWithMaster()

    data class Frontpage(override val adId: Long, val selectedItem: Int) : GlobalScreensWithMaster()
}
