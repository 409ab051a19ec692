/*
 * Sends one Pulse click event for each tab tap through the shared PulseTrackerHelper. The tab's
 * title is used as the object name.
 */
package no.fenrivex.android.bottombar.tracking

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/**
 * Tracks taps on the tabs of the bottom bar.
 */
class BottomBarTracker(private val pulseTrackerHelper: PulseTrackerHelper) {

    fun trackBottomBarClick(tabTitle: String) {
        // The object id "bottom-bar" is the same for every tab, so the events tell tabs apart only
        // by tabTitle.
        pulseTrackerHelper.track(
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Bottom bar tab clicked",
                eventObject = PulseEvent.EventObject(
                    id = "bottom-bar",
                    type = "UIElement",
                    name = tabTitle,
                    elementType = "Button",
                ),
            ),
        )
    }
}
