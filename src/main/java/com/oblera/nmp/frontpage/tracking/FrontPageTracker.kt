/*
 * Sends the front page's two Pulse events, a page view and a click on the global search field,
 * each tagged with the common-pages marketplace vertical before being passed to
 * PulseTrackerHelper.
 */
package com.oblera.nmp.frontpage.tracking

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/**
 * Emits tracking (Pulse) events for the Front Page feature.
 */
class FrontPageTracker(private val pulseTrackerHelper: PulseTrackerHelper) {

    /**
     * The view event gives its object the same fixed value, Frontpage, for name, type and id, and
     * passes no intent or event name, leaving those to viewObject's defaults.
     */
    fun trackViewFrontpage() {
        val pulseEvent =
            PulseEvent.viewObject(
                eventObject =
                    PulseEvent.EventObject(
                        name = "Frontpage",
                        type = "Frontpage",
                        id = "Frontpage",
                    ),
            ).withVertical(name = PulseVerticalHelper.Vertical.commonPages.value, type = "MarketplaceVertical")
        pulseTrackerHelper.track(pulseEvent)
    }

    /**
     * Search clicks carry a fixed element id and an Open intent but no properties map.
     */
    fun trackClickGlobalSearch() {
        val pulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Front search clicked",
                eventObject =
                    PulseEvent.EventObject(
                        type = "UIElement",
                        id = "S_ev20",
                        elementType = "Global search",
                    ),
            ).withVertical(name = PulseVerticalHelper.Vertical.commonPages.value, type = "MarketplaceVertical")
        pulseTrackerHelper.track(pulseEvent)
    }
}
