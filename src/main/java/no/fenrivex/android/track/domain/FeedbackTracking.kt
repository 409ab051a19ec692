/*
 * Builds Pulse analytics events for the rating prompt and the feedback prompts. Each function
 * returns a PulseEvent and sends nothing, so the caller must hand the result to a tracker. Every
 * event uses the UIElement object type and a feedback element type. All events except the
 * ad-linked feedback component click are tagged with the common no-sub-vertical page; that one
 * uses the recommerce root vertical instead.
 */
package no.fenrivex.android.track.domain

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.UIElementType

/**
 * Events of the feedback and rating prompts. Each returns the event for PulseTrackerHelper.track.
 */
class FeedbackTracking {
    companion object {
        /**
         * Object type shared by every event built in this class.
         */
        private const val UI_ELEMENT = "UIElement"

        /**
         * View event with the Show intent. The caller's context string becomes the object id
         * unchanged, so the same prompt shown from two callers with different contexts yields two
         * different ids.
         */
        fun trackShowRatingComponent(context: String): PulseEvent =
            PulseEvent.viewObject(
                intent = PulseIntent.Show,
                name = "Rating component",
                eventObject = PulseEvent.EventObject(
                    id = context,
                    type = UI_ELEMENT,
                    name = "Rating component",
                    elementType = UIElementType.feedbackComponent,
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.noSubVertical)

        /**
         * Click counterpart of the show event. It has the same id, name and element type and
         * differs only in event kind and in using the Open intent.
         */
        fun trackClickOnRatingComponent(context: String): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Rating component",
                eventObject = PulseEvent.EventObject(
                    id = context,
                    type = UI_ELEMENT,
                    name = "Rating component",
                    elementType = UIElementType.feedbackComponent,
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.noSubVertical)

        /**
         * The rating is stored exactly as given, as a string, under the "rating" property; for
         * example, rating "4" gives properties {rating: "4"}. It uses the Rate intent rather than
         * Open.
         */
        fun trackFeedbackSubmitted(context: String, rating: String): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Rate,
                name = "Feedback submitted",
                eventObject = PulseEvent.EventObject(
                    id = context,
                    type = UI_ELEMENT,
                    name = "Feedback submitted",
                    elementType = UIElementType.feedbackComponent,
                    properties = mapOf("rating" to rating),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.noSubVertical)

        /**
         * The answer to the "do you like the app" question: "1" for yes, "0" for no.
         */
        fun legacyTrackClickOnFeedbackPodlet(context: String, answer: String): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Rate,
                name = "Feedback podlet",
                eventObject = PulseEvent.EventObject(
                    id = context,
                    type = UI_ELEMENT,
                    name = "Feedback podlet",
                    elementType = UIElementType.feedbackPodlet,
                    properties = mapOf("value" to answer),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.noSubVertical)

        /**
         * Unlike the other functions here, the object id is fixed to "feedback-component" rather
         * than taken from the caller. The ad is attached as the single item, with its id passed
         * through as given.
         */
        fun trackClickOnFeedbackComponent(rating: String, adId: String): PulseEvent =
            PulseEvent.clickObject(
                intent = PulseIntent.Rate,
                name = "Feedback component",
                eventObject = PulseEvent.EventObject(
                    id = "feedback-component",
                    type = UI_ELEMENT,
                    name = "Feedback component",
                    elementType = UIElementType.feedbackComponent,
                    properties = mapOf("rating" to rating),
                    itemsList = listOf(PulseEvent.ClassifiedAd(adId = adId)),
                ),
            ).withVertical(PulseVerticalHelper.Recommerce.root)
    }
}
