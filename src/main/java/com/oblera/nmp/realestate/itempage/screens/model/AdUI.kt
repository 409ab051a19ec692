package com.oblera.nmp.realestate.itempage.screens.model

import androidx.compose.runtime.Immutable
import no.fenrivex.android.track.domain.ObjectPageViewTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.realestate.meta.MetadataModelUI

/**
 * What every real-estate item page of the new screens has, whatever the ad type: its metadata, its
 * gallery, who is looking at it and how the page view is tracked.
 */
@Immutable
interface AdUI {
    val meta: MetadataModelUI
    val pulseVertical: PulseVertical
    val gallery: GalleryUI
    val isPrivateAd: Boolean
    val hasExtendedProfile: Boolean
    val isLoggedIn: Boolean
    val isMyOwnAd: Boolean
    val trackingData: ObjectPageViewTracking

    /**
     * The same page with the gallery at [position].
     */
    fun updateGallery(position: Int): AdUI
}
