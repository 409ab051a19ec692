package no.fenrivex.loginui

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent

class LoginTracking(private val pulseTrackerHelper: PulseTrackerHelper) {
    /**
     * Sent each time the login flow is asked for, as a click on a "Log in" element.
     */
    fun trackLogin() {
        pulseTrackerHelper.track(
            PulseEvent.clickObject(
                name = "Log in",
                eventObject = PulseEvent.EventObject(null, "UIElement", null, "Button")
            ).withVertical(PulseVerticalHelper.CommonPages.noSubVertical)
        )
    }
}
