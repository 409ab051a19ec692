/*
 * Sends landing page tracking to PulseTrackerHelper and can merge a stored context map into raw
 * property maps; setTrackingContext must be called first for that context to be added.
 */
package com.oblera.nmp.mobility.landingpage.tracking

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent

class MobilityLandingPageTracker(private val pulseTrackerHelper: PulseTrackerHelper) {

    private var trackingContext: Map<String, Any>? = null

    fun setTrackingContext(trackingContext: Map<String, Any>?) {
        this.trackingContext = trackingContext
    }

    fun trackAnyEvent(pulseTracking: Map<String, Any>, includeContext: Boolean = false) {
        val properties = mutableMapOf<String, Any>().apply {
            // Context entries are put after pulseTracking, so on a shared key the context value
            // wins.
            putAll(pulseTracking)
            if (includeContext) {
                trackingContext?.let {
                    putAll(it)
                }
            }
        }

        pulseTrackerHelper.trackAny(properties)
    }

    fun trackPulseEvent(event: PulseEvent) {
        pulseTrackerHelper.track(event)
    }
}
