package com.oblera.nmp.sharedobjectpage

import android.content.Context
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * Tracks a click on an item-page link by the name of its tracking context.
 */
interface TrackingContextTracker {
    fun track(
        context: Context,
        adId: Long,
        url: String,
        trackingContext: TrackingContext?,
        pulseVertical: PulseVertical,
        hasExtendedProfile: Boolean,
        hasInternalApplication: Boolean,
    )
}
