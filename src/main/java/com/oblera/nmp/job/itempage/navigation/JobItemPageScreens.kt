/*
 * Two navigation destinations, the job item page and its fullscreen gallery, form a sealed set for
 * exhaustive when matching.
 */
package com.oblera.nmp.job.itempage.navigation

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.urlcommon.MutableFinnUrl

sealed interface JobItemPageScreens : NavigationDestination {
    /**
     * The default url appends ad/ and adId to AppEnvironment.apiServer, so adId 42 gives apiServer
     * followed by ad/42.
     */
    data class JobItemPage(
        val adId: Long,
        val url: MutableFinnUrl = MutableFinnUrl(AppEnvironment.apiServer + "ad/$adId"),
        val trackingParams: Map<String, String> = emptyMap(),
        val showBottomBar: Boolean = true,
    ) : JobItemPageScreens

    data class JobFullscreenGallery(
        val galleryData: List<GalleryData>,
        val position: Int,
    ) : JobItemPageScreens
}
