/*
 * Sends the two Pulse click events for saved searches on the front page: opening the saved-search
 * overview and opening a single saved search. Both use an Open intent, a Button element with a
 * Frontpage page type and the common-pages marketplace vertical, then pass the event to
 * PulseTrackerHelper.
 */
package com.oblera.nmp.frontpage.tracking

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

class SavedSearchesTracker(private val pulseTrackerHelper: PulseTrackerHelper) {

    /**
     * Only this event adds a target, a fixed Listing target with a fixed id, so the overview click
     * is reported with a destination.
     */
    fun trackClickSeeAllSavedSearches() {
        val pulseEvent =
            PulseEvent.Companion.clickObject(
                intent = PulseIntent.Open,
                name = "View saved search overview",
                eventObject =
                    PulseEvent.EventObject(
                        type = "UIElement",
                        elementType = "Button",
                        properties =
                            mapOf(
                                "pageType" to "Frontpage",
                            ),
                    ),
            ).withTarget(
                id = "saved_search:s_pv03",
                targetType = "Listing",
            ).withVertical(name = PulseVerticalHelper.Vertical.commonPages.value, type = "MarketplaceVertical")

        pulseTrackerHelper.track(pulseEvent)
    }

    /**
     * No saved-search identifier is taken, so every open produces an identical event named Open
     * story with no target.
     */
    fun trackOpenSavedSearch() {
        val pulseEvent =
            PulseEvent.Companion.clickObject(
                intent = PulseIntent.Open,
                name = "Open story",
                eventObject =
                    PulseEvent.EventObject(
                        type = "UIElement",
                        elementType = "Button",
                        properties =
                            mapOf(
                                "pageType" to "Frontpage",
                            ),
                    ),
            ).withVertical(name = PulseVerticalHelper.Vertical.commonPages.value, type = "MarketplaceVertical")

        pulseTrackerHelper.track(pulseEvent)
    }
}
