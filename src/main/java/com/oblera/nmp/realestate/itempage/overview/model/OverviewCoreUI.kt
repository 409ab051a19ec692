/*
 * Immutable state for an ad's overview screen: gallery and floor-plan images, the selected
 * position and tab, and optional location, video and viewing links.
 */
package com.oblera.nmp.realestate.itempage.overview.model

import androidx.compose.runtime.Immutable
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.objectpage.gallery.GalleryData

/**
 * Marks instances as never changing after construction, so both lists use ImmutableList to keep
 * that promise for Compose.
 */
@Immutable
public data class OverviewCoreUI(
    val adId: Long,
    val adType: String?,
    val gallery: ImmutableList<GalleryData>,
    val position: Int,
    val tab: Tab,
    val floorPlans: ImmutableList<GalleryData>,
    val location: OverviewLocation?,
    val videoUrl: String?,
    val viewingUrl: String?,
) {
    /**
     * An empty companion gives other code a place to declare extension functions on
     * OverviewCoreUI.Companion.
     */
    public companion object
}
