/*
 * Builds and sends Pulse tracking events for content cards on the front page: one view event and
 * two click events, open and dismiss. Each method assembles a PulseEvent with the same event name,
 * a UIElement type and a properties map holding the card's position plus a fixed Frontpage page
 * type. It tags the event with the common-pages marketplace vertical, then hands it to
 * PulseTrackerHelper. The card id becomes the event object's name, so callers must pass the
 * identifier they want reported.
 */
package com.oblera.nmp.frontpage.tracking

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

class ContentCardTracker(private val pulseTrackerHelper: PulseTrackerHelper) {

    /**
     * Reports a card impression with a Show intent, and the element type is always Card.
     */
    fun trackViewContentCard(cardId: String, cardLocation: String) {
        val pulseEvent =
            PulseEvent.viewObject(
                intent = PulseIntent.Show,
                name = "Braze content card",
                eventObject =
                    PulseEvent.EventObject(
                        type = "UIElement",
                        elementType = "Card",
                        name = cardId,
                        properties =
                            mapOf(
                                "position" to cardLocation,
                                "pageType" to "Frontpage",
                            ),
                    ),
            ).withVertical(name = PulseVerticalHelper.Vertical.commonPages.value, type = "MarketplaceVertical")
        pulseTrackerHelper.track(pulseEvent)
    }

    /**
     * Reports an Open click, where buttonClicked only switches the element type: true yields
     * Button and false yields Card, while name, position and page type stay the same.
     */
    fun trackClickOnContentCard(cardId: String, cardLocation: String, buttonClicked: Boolean) {
        val pulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Braze content card",
                eventObject =
                    PulseEvent.EventObject(
                        type = "UIElement",
                        name = cardId,
                        elementType = if (buttonClicked) "Button" else "Card",
                        properties =
                            mapOf(
                                "position" to cardLocation,
                                "pageType" to "Frontpage",
                            ),
                    ),
            ).withVertical(name = PulseVerticalHelper.Vertical.commonPages.value, type = "MarketplaceVertical")

        pulseTrackerHelper.track(pulseEvent)
    }

    /**
     * Reports a dismissal as a click event with a Dismiss intent rather than as a separate event
     * kind, always with element type Card.
     */
    fun trackDismissContentCard(cardId: String, cardLocation: String) {
        val pulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Dismiss,
                name = "Braze content card",
                eventObject =
                    PulseEvent.EventObject(
                        type = "UIElement",
                        name = cardId,
                        elementType = "Card",
                        properties =
                            mapOf(
                                "position" to cardLocation,
                                "pageType" to "Frontpage",
                            ),
                    ),
            ).withVertical(name = PulseVerticalHelper.Vertical.commonPages.value, type = "MarketplaceVertical")

        pulseTrackerHelper.track(pulseEvent)
    }
}
