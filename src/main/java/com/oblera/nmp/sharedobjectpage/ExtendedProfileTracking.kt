package com.oblera.nmp.sharedobjectpage

import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * Builds the events for clicks in a company's extended profile on an item page.
 */
interface ExtendedProfileTracking {
    fun trackClickOnLink(adId: Long, pulseVertical: PulseVertical): PulseEvent

    fun trackClickOnCTA(adId: Long, pulseVertical: PulseVertical): PulseEvent
}
