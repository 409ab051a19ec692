/*
 * Forwards caller-built maps as untyped Pulse events, merged with a context set earlier.
 */
package com.oblera.nmp.frontpage.tracking

import no.fenrivex.android.track.PulseTrackerHelper

class RecommendationsTracker(private val pulseTrackerHelper: PulseTrackerHelper) {

    // Additional key-values added to every event tracked through trackAnyEvent.
    private var trackingContext: Map<String, Any>? = null

    fun setTrackingContext(trackingContext: Map<String, Any>?) {
        this.trackingContext = trackingContext
    }

    fun trackAnyEvent(pulseTracking: Map<String, Any>) {
        val pulseEvent = mutableMapOf<String, Any>().apply {
            putAll(pulseTracking)
            // Context goes in last, so it wins on a shared key: an event with a=1 and a context
            // with a=2 sends a=2.
            trackingContext?.let { putAll(it) }
        }
        pulseTrackerHelper.trackAny(pulseEvent)
    }
}
