/*
 * Holds a plot ad page's state as one immutable value: the shared AdUI fields plus optional
 * sections, where null means that section has no data. Gallery moves go through updateGallery,
 * which returns a new PlotUI.
 */
package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileContentUI
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import no.fenrivex.android.track.domain.ObjectPageViewTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.breadcrumbs.BreadcrumbsUI
import no.fenrivex.realestate.meta.MetadataModelUI
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile

@Immutable
data class PlotUI(
    override val meta: MetadataModelUI,
    override val pulseVertical: PulseVertical,
    override val gallery: GalleryUI,
    override val isPrivateAd: Boolean,
    override val hasExtendedProfile: Boolean,
    override val isLoggedIn: Boolean,
    override val isMyOwnAd: Boolean,

    // Sections
    val plot: PlotAdUI,
    val breadcrumbs: BreadcrumbsUI?,
    val companyProfile: ExtendedProfileContentUI?,
    val neighbourhoodProfile: NeighborhoodProfile?,
    val advertisingData: AdvertisingData?,
    val finance: FinanceUI?,
    override val trackingData: ObjectPageViewTracking,
) : AdUI {
    /**
     * Uses the data class copy so only the gallery position changes and every other field carries
     * over; position 3 yields an equal PlotUI except gallery.position is 3.
     */
    override fun updateGallery(position: Int): PlotUI {
        return this.copy(
            gallery = gallery.copy(position = position),
        )
    }
}
