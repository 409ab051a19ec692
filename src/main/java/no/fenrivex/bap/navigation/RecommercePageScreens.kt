/*
 * Navigation destinations for the recommerce pages, each a data class whose fields are the
 * arguments its screen needs; the sealed interface lets destination handlers match them
 * exhaustively.
 */
package no.fenrivex.bap.navigation

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.urlcommon.MutableFinnUrl

sealed interface RecommercePageScreens : NavigationDestination {

    /**
     * The default url joins AppEnvironment.apiServer, "ad/" and the id with no extra separator, so
     * adId 42 gives apiServer followed by "ad/42"; defaults also show the bottom bar and leave
     * useRedesign off.
     */
    data class ObjectPage(
        val adId: Long,
        val url: MutableFinnUrl = MutableFinnUrl("${AppEnvironment.apiServer}ad/$adId"),
        val trackingParams: Map<String, String> = mapOf(),
        val showBottomBar: Boolean = true,
        val useRedesign: Boolean = false,
    ) : RecommercePageScreens

    data class PoiMap(
        val zoomLevel: Int,
        val poiLat: Double,
        val poiLon: Double,
        val address: String?,
        val adTitle: String?,
        val showPin: Boolean,
        val vertical: String,
        val subVertical: String? = null,
    ) : RecommercePageScreens

    data class FullscreenGallery(
        val galleryData: List<GalleryData>,
        val position: Int
    ) : RecommercePageScreens


    data class ShopProfilePage(
        val organisationId: Long,
        val slug: String? = null
    ) :
        RecommercePageScreens
}
