package com.oblera.nmp.onboarding

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

class OnBoardingTracker(
    private val pulseTrackerHelper: PulseTrackerHelper,
) {
    /**
     * The zero-based or one-based page index is sent as text under "position". For example, index
     * 2 is sent as "2".
     */
    fun trackOnBoardingViewPage(
        vertical: PulseVerticalHelper.Vertical,
        pageIndex: Int,
        pageTitle: String,
    ) {
        // The vertical is reported under the "MarketplaceVertical" system, so events can be split
        // per vertical.
        pulseTrackerHelper.track(
            pulseEvent =
                PulseEvent.viewObject(
                    location = "Onboarding",
                    eventObject =
                        PulseEvent.EventObject(
                            eventId = "CE_ev69",
                            category = "UIElement",
                            name = pageTitle,
                            type = "Popup",
                            context = mapOf("position" to pageIndex.toString()),
                        ),
                ).withVertical(
                    vertical = vertical.value,
                    system = "MarketplaceVertical",
                ),
        )
    }

    /**
     * Closing is tracked as a click with Close intent on a Button object. Unlike a page view, it
     * sends no position.
     */
    fun trackCloseOnBoarding(
        vertical: PulseVerticalHelper.Vertical,
        pageTitle: String,
    ) {
        pulseTrackerHelper.track(
            pulseEvent =
                PulseEvent.clickObject(
                    intent = PulseIntent.Close,
                    location = "Onboarding",
                    eventObject =
                        PulseEvent.EventObject(
                            eventId = "CE_ev68",
                            category = "UIElement",
                            name = pageTitle,
                            type = "Button",
                        ),
                ).withVertical(
                    vertical = vertical.value,
                    system = "MarketplaceVertical",
                ),
        )
    }
}
