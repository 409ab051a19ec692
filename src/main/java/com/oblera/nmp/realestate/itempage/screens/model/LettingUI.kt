/*
 * Holds the immutable screen state for a letting ad page. It carries the shared ad fields required
 * by AdUI plus letting-specific parts, several of which are nullable and may be absent. State
 * changes produce new copies rather than mutating an instance.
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
data class LettingUI(
    override val meta: MetadataModelUI,
    override val pulseVertical: PulseVertical,
    override val gallery: GalleryUI,
    override val isPrivateAd: Boolean,
    override val hasExtendedProfile: Boolean,
    override val isLoggedIn: Boolean,
    override val isMyOwnAd: Boolean,
    val letting: LettingAdUI,
    val breadcrumbs: BreadcrumbsUI?,
    val companyProfile: ExtendedProfileContentUI?,
    val neighbourhoodProfile: NeighborhoodProfile?,
    val lettingContract: LettingContractUI?,
    val advertisingData: AdvertisingData?,
    override val trackingData: ObjectPageViewTracking,
) : AdUI {

    /**
     * Replaces only the gallery position, so updateGallery(3) yields gallery.copy(position = 3)
     * with every other field taken unchanged from this instance.
     */
    override fun updateGallery(position: Int): LettingUI {
        return this.copy(
            gallery = this.gallery.copy(position = position),
        )
    }
}
