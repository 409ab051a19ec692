/*
 * Sends onboarding analytics events through the injected PulseTrackerHelper. It sends a view event
 * for a page, and a click event with Close intent for the close button. Both events use the name
 * "Onboarding" and are tagged with a "MarketplaceVertical" whose name is the given vertical's
 * value.
 */
package com.oblera.nmp.onboarding

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

class OnBoardingTracker(
    private val pulseTrackerHelper: PulseTrackerHelper,
) {
    /**
     * The page title becomes the event object's name, and the index is sent as a string under
     * "position", so page 2 is recorded as "2".
     */
    fun trackOnBoardingViewPage(
        vertical: PulseVerticalHelper.Vertical,
        pageIndex: Int,
        pageTitle: String,
    ) {
        pulseTrackerHelper.track(
            pulseEvent =
                PulseEvent.viewObject(
                    name = "Onboarding",
                    eventObject =
                        PulseEvent.EventObject(
                            id = "CE_ev69",
                            type = "UIElement",
                            name = pageTitle,
                            elementType = "Popup",
                            properties = mapOf("position" to pageIndex.toString()),
                        ),
                ).withVertical(
                    name = vertical.value,
                    type = "MarketplaceVertical",
                ),
        )
    }

    /**
     * Unlike the page view, this event carries no position, so only the page title identifies
     * where the close happened.
     */
    fun trackCloseOnBoarding(
        vertical: PulseVerticalHelper.Vertical,
        pageTitle: String,
    ) {
        pulseTrackerHelper.track(
            pulseEvent =
                PulseEvent.clickObject(
                    intent = PulseIntent.Close,
                    name = "Onboarding",
                    eventObject =
                        PulseEvent.EventObject(
                            id = "CE_ev68",
                            type = "UIElement",
                            name = pageTitle,
                            elementType = "Button",
                        ),
                ).withVertical(
                    name = vertical.value,
                    type = "MarketplaceVertical",
                ),
        )
    }
}
