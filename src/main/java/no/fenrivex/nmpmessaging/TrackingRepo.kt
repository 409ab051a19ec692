/*
 * Single entry point where screens hand off every TrackEvent.
 */
package no.fenrivex.nmpmessaging

interface TrackingRepo {
    fun sendEvent(event: TrackEvent)
}
