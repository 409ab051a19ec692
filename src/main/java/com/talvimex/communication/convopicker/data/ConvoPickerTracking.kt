/*
 * Builds Pulse analytics events for the buyer-picker screens, returning each one to the caller.
 * Three functions build button click events and one builds a page view. The review-related events
 * use the shared profile vertical, while the invite events use the motor vertical with the car
 * sub-vertical.
 */
package com.talvimex.communication.convopicker.data

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

object ConvoPickerTracking {
    /**
     * Click with Register intent whose target is a Form labelled the same as the event name,
     * "Review buyer".
     */
    fun trackSelectBuyerForReview(): PulseEvent {
        return PulseEvent.clickObject(
            intent = PulseIntent.Register,
            name = "Review buyer",
            eventObject = PulseEvent.EventObject(type = "UIElement", elementType = "Button")
        ).withTarget(
            "review:ua_pv19a",
            "Form",
            "Review buyer"
        ).withVertical(PulseVerticalHelper.CommonPages.profile)
    }

    /**
     * Sets no target, only the motor/car vertical, so it carries less context than the other click
     * events here.
     */
    fun trackClickInviteBuyerLater(): PulseEvent {
        return PulseEvent.clickObject(
            intent = PulseIntent.Register,
            name = "Select buyer later",
            eventObject = PulseEvent.EventObject(type = "UIElement", elementType = "Button")
        ).withVertical("motor", subVertical = "car")
    }

    /**
     * Builds a click event with Confirm intent, not a view event; the ad id becomes a ProcessFlow
     * target as its decimal string, e.g. 4521 gives "4521".
     */
    fun trackViewInviteBuyer(adId: Long): PulseEvent {
        return PulseEvent.clickObject(
            intent = PulseIntent.Confirm,
            name = "Invite buyer",
            eventObject = PulseEvent.EventObject(type = "UIElement", elementType = "Button")
        ).withTarget(
            adId.toString(),
            "ProcessFlow"
        ).withVertical("motor", subVertical = "car")
    }

    /**
     * Takes the ad id as a String, unlike the Long used above, and lists it as the only classified
     * ad in itemsList.
     */
    fun trackViewSelectBuyerSellerForReview(adId: String): PulseEvent {
        return PulseEvent.viewObject(
            eventObject = PulseEvent.EventObject(
                id = "select_buyer:ua_pv23",
                type = "Page",
                name = "Select buyer",
                properties = mapOf(
                    "pageType" to "tool"
                ),
                itemsList = listOf(PulseEvent.ClassifiedAd(adId))
            )
        ).withVertical(PulseVerticalHelper.CommonPages.profile)
    }
}
