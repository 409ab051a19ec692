/*
 * Navigation destinations for the mobility item page. Because the interface is sealed, a `when`
 * over it must handle each of its three screens.
 */
package com.oblera.nmp.mobility.itempage.navigation

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.urlcommon.MutableFinnUrl

sealed interface MobilityItemPageScreens : NavigationDestination {

    data class MobilityItemPage(
        val adId: Long,
        val url: MutableFinnUrl = MutableFinnUrl("${AppEnvironment.apiServer}ad/$adId"),
        val trackingParams: Map<String, String> = emptyMap(),
        val showBottomBar: Boolean = true,
    ) : MobilityItemPageScreens

    data class ReportAd(val adId: Long) : MobilityItemPageScreens

    data class FullscreenGallery(
        val galleryData: List<GalleryData>,
        val position: Int,
    ) : MobilityItemPageScreens
}
