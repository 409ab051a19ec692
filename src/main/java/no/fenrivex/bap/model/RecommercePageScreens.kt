/*
 * Lists this page's navigation destinations as a sealed interface, so a when over
 * RecommercePageScreens covers every case without an else branch.
 */
package no.fenrivex.bap.model

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.objectpage.gallery.GalleryData

sealed interface RecommercePageScreens : NavigationDestination {
    data class FullscreenGallery(val galleryData: List<GalleryData>, val position: Int) :
        RecommercePageScreens

    /**
     * Only subVertical has a default, null, so callers may leave it out; every other argument must
     * be passed.
     */
    data class PoiMap(
        val zoomLevel: Int,
        val poiLat: Double,
        val poiLon: Double,
        val address: String?,
        val adTitle: String?,
        val showPin: Boolean,
        val vertical: String,
        val subVertical: String? = null
    ) : RecommercePageScreens

    data class MakeOffer(
        val adId: Long
    ) : RecommercePageScreens

    data class ReportAd(
        val url: String
    ) : RecommercePageScreens
}
