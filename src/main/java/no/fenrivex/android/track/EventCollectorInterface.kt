/*
 * Declares a collector contract that takes either one tracking event or a list of them.
 */
package no.fenrivex.android.track

import no.fenrivex.android.track.event.EventCollectorEvent

interface EventCollectorInterface {
    fun track(event: EventCollectorEvent)
    fun trackMultiple(events: List<EventCollectorEvent>)
}
