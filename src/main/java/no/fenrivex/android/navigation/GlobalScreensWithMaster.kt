package no.fenrivex.android.navigation

/**
 * An object page opened beside the list it came from (master/details on tablets).
 */
sealed class GlobalScreensWithMaster : NavigationDestination {
    abstract val adId: Long

    data class Favorites(override val adId: Long) : GlobalScreensWithMaster()

    data class SharedFavorites(override val adId: Long) : GlobalScreensWithMaster()

    data class RecommerceSearch(override val adId: Long) : GlobalScreensWithMaster()

    data class RealEstateSearch(override val adId: Long) : GlobalScreensWithMaster()

    data class JobSearch(override val adId: Long) : GlobalScreensWithMaster()

    data class MobilitySearch(override val adId: Long) : GlobalScreensWithMaster()

    data class ObjectPageWithMaster(override val adId: Long) : GlobalScreensWithMaster()
}
