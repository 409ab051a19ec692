/*
 * Link tracking for the motor item page: the first two calls take a Context and the
 * extended-profile flag and return nothing, while the other three build and return a PulseEvent.
 */
package com.oblera.nmp.sharedobjectpage

import android.content.Context
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * Tracking of the motor item page's links.
 */
interface MotorTracking {
    fun trackReadAboutClaimRights(context: Context, adId: Long, hasExtendedProfile: Boolean, url: String, vertical: PulseVertical)

    fun trackReadWarrantyGuide(context: Context, adId: Long, hasExtendedProfile: Boolean, url: String, vertical: PulseVertical)

    fun trackClickOnCheckEUControl(adId: Long, url: String, vertical: PulseVertical): PulseEvent

    fun trackClickOnCheckLiens(adId: Long, url: String, vertical: PulseVertical): PulseEvent

    fun trackClickOnDeliveryWithGire(adId: Long, url: String, vertical: PulseVertical): PulseEvent
}
