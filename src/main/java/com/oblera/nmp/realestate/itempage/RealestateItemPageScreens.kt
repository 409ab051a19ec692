/*
 * Lists the destinations of the real estate item page as a sealed set, so navigation code can
 * match exhaustively on the overview, the object page and the fullscreen gallery, each carrying
 * its own arguments.
 */
package com.oblera.nmp.realestate.itempage

import com.oblera.nmp.realestate.itempage.overview.model.Tab
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.urlcommon.MutableFinnUrl

sealed interface RealestateItemPageScreens : NavigationDestination {
    data class Overview(
        val adId: Long,
        val galleryData: List<GalleryData> = emptyList(),
        val position: Int = 0,
        val selectedTab: Tab,
    ) : RealestateItemPageScreens

    /**
     * When no url is passed, one is built from AppEnvironment.apiServer followed by "ad/" and the
     * id, so id 42 gives apiServer + "ad/42".
     */
    data class RealestateObjectPage(
        val adId: Long,
        val url: MutableFinnUrl = MutableFinnUrl(AppEnvironment.apiServer + "ad/$adId"),
        val trackingParams: Map<String, String> = emptyMap(),
        val showBottomBar: Boolean = true,
    ) : RealestateItemPageScreens

    data class FullscreenGallery(
        val galleryData: List<GalleryData>,
        val position: Int,
    ) : RealestateItemPageScreens
}
