/*
 * Lists the object page's navigation destinations as one sealed set, so an exhaustive when over
 * them must handle each screen.
 */
package no.fenrivex.objectpage.navigation

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.urlcommon.MutableFinnUrl

sealed interface ObjectPageScreens : NavigationDestination {
    data class FullscreenGallery(val galleryData: List<GalleryData>, val position: Int) : ObjectPageScreens

    /**
     * Unless given, url is the API server plus ad/ and the id, so adId 42 gives the server base
     * followed by ad/42.
     */
    data class ObjectPage(
        val adId: Long,
        val url: MutableFinnUrl = MutableFinnUrl(AppEnvironment.apiServer + "ad/" + adId),
        val trackingParams: Map<String, String> = mapOf(),
        val showBottomBar: Boolean = true,
    ) : ObjectPageScreens

    data class ReportAd(
        val adId: Long,
    ) : ObjectPageScreens

    /**
     * Only poiLat and poiLon are var, so the coordinates can change after creation.
     */
    data class PoiMap(
        val zoomLevel: Int,
        var poiLat: Double,
        var poiLon: Double,
        val address: String?,
        val adTitle: String?,
        val showPin: Boolean,
        val vertical: String,
        val subVertical: String? = null,
    ) : ObjectPageScreens
}
