/*
 * Builds Pulse tracking events for profile screens, and tags each one with the profile common-page
 * vertical through withVertical. Four of the five functions only return the event, so the caller
 * decides when to send it. trackViewMyFeedback instead builds its event with a context and sends
 * it itself through track().
 */
package no.fenrivex.android.profile

import android.content.Context
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/**
 * Tracking events for profiles: the public profile's tabs, the seller card and the user's own
 * reviews.
 */
object ProfileTracking {

    /**
     * The count goes into the event object's properties under the key numberOfListings. For
     * example, 12 listings gives numberOfListings=12.
     */
    fun createViewProfileListings(totalNumberOfListings: Int): PulseEvent =
        PulseEvent.viewObject(
            name = "View profile listings",
            eventObject = PulseEvent.EventObject(
                null,
                "Page",
                "Profile listings",
                null,
                properties = mapOf("numberOfListings" to totalNumberOfListings),
            )
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

    /**
     * This matches createViewProfileListings, but the count goes under the key numberOfReviews.
     */
    fun createViewProfileReviews(totalNumberOfReviews: Int): PulseEvent =
        PulseEvent.viewObject(
            name = "View profile reviews",
            eventObject = PulseEvent.EventObject(
                null,
                "Page",
                "Profile reviews",
                null,
                properties = mapOf("numberOfReviews" to totalNumberOfReviews),
            )
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

    /**
     * Carries adId in the event object, so the view event can be linked to the ad it happened on.
     */
    fun trackViewHiddenProfile(adId: String): PulseEvent =
        PulseEvent.viewObject(
            name = "View hidden profile",
            eventObject = PulseEvent.EventObject(adId, "ClassifiedAd", "Hidden profile", "Card")
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

    /**
     * A click event with the Show intent, for the button that reveals hidden profile info on
     * adId's ad.
     */
    fun trackClickShowHiddenInfo(adId: String): PulseEvent =
        PulseEvent.clickObject(
            PulseIntent.Show,
            "Show hidden profile info",
            PulseEvent.EventObject(adId, "UIElement", "Hidden profile info", "Button")
        ).withVertical(PulseVerticalHelper.CommonPages.profile)

    /**
     * Sent at once when the user opens their received reviews.
     */
    fun trackViewMyFeedback(context: Context) {
        // Unlike the other functions, this one passes context and calls track() itself, so it
        // returns nothing.
        PulseEvent.viewObject(
            context,
            name = "View my reviews",
            eventObject = PulseEvent.EventObject(null, "Page", "My reviews", null)
        ).withVertical(PulseVerticalHelper.CommonPages.profile).track()
    }
}
