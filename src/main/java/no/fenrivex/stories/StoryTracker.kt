/*
 * Sends one Pulse click-object event for each user action in the stories screen. Each public
 * function only chooses the intent, an event name, an object id and optional properties. The
 * private track function builds the event, using the name both as the event name and the object
 * name with type UIElement, and sends it at once.
 */
package no.fenrivex.stories

import android.content.Context
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/**
 * Pulse events of the stories screen. Positions are 1-based.
 */
object StoryTracker {

    /**
     * Sent with PulseIntent.View, carrying the story's position and the total.
     */
    fun trackStartToViewStory(context: Context, position: Int, totalItems: Int) =
        track(context, PulseIntent.View, "Start story", "story", mapOf("position" to position, "totalItems" to totalItems))

    fun trackShareAdFromStory(context: Context, adId: String) =
        track(context, PulseIntent.Share, "Share ad from story", "share", mapOf("adId" to adId))

    /**
     * The only event carrying position, total and ad id together.
     */
    fun trackOpenAdFromStory(context: Context, position: Int, totalItems: Int, adId: String) =
        track(
            context,
            PulseIntent.Open,
            "Open ad from story",
            "ad",
            mapOf("position" to position, "totalItems" to totalItems, "adId" to adId),
        )

    fun trackEndStory(context: Context, position: Int, totalItems: Int) =
        track(context, PulseIntent.Close, "End story", "story", mapOf("position" to position, "totalItems" to totalItems))

    /**
     * Carries the total only, without a position.
     */
    fun trackCompleteStory(context: Context, totalItems: Int) =
        track(context, PulseIntent.View, "Complete story", "story", mapOf("totalItems" to totalItems))

    /**
     * This and the two functions below send no properties, so the event object gets null.
     */
    fun trackOpenStory(context: Context) =
        track(context, PulseIntent.Open, "Open story", "story", null)

    fun trackSeeAll(context: Context) =
        track(context, PulseIntent.Open, "See all saved searches", "story", null)

    fun trackSwipeToNextStory(context: Context) =
        track(context, PulseIntent.Open, "Swipe to next story", "story", null)

    /**
     * Silences the deprecation warnings raised by the Pulse calls below.
     */
    @Suppress("DEPRECATION")
    private fun track(context: Context, intent: PulseIntent, name: String, id: String, properties: Map<String, Any>?) {
        // The event is built and tracked in one step, and callers get nothing back.
        PulseEvent.clickObject(
            context = context,
            intent = intent,
            name = name,
            eventObject = PulseEvent.EventObject(
                id = id,
                type = "UIElement",
                name = name,
                properties = properties,
            ),
        ).track()
    }
}
