/*
 * Wraps an EventCollector in named object-page events. Most methods send an
 * ObjectPageEventCollectorEvent with a "USER" or "AD" type, a fixed category and the ad id.
 * trackOriginScreen is the one method that calls trackObjectPageLoad instead.
 */
package com.oblera.nmp.sharedobjectpage

import no.fenrivex.android.track.EventCollector

class ObjectPageEventCollector(
    private val eventCollector: EventCollector,
) {
    fun trackSignUpToViewingEC(adId: Long) {
        eventCollector.track(ObjectPageEventCollectorEvent("USER", "show-interest.sign-up-viewing.click", adId))
    }

    fun trackAddToCalendar(adId: Long) {
        eventCollector.track(ObjectPageEventCollectorEvent("USER", "show-interest.add-to-calendar.click", adId))
    }

    fun trackApplyForJobEC(adId: Long) {
        eventCollector.track(ObjectPageEventCollectorEvent("USER", "contact.apply-for-position", adId))
        // An application click sends two events: a user contact event and an ad log event.
        eventCollector.track(ObjectPageEventCollectorEvent("AD", "LOG_JOB_ONLINE_APPLICATION", adId))
    }

    fun trackGotoHomepage(adId: Long) {
        eventCollector.track(ObjectPageEventCollectorEvent("AD", "show-interest.go-to-webpage.website", adId))
    }

    fun trackOriginScreen(adId: Long, adType: String, eventParams: Map<String, String>) {
        // The ad id goes in as a string, and the event parameters pass through unchanged.
        eventCollector.trackObjectPageLoad(
            adId.toString(),
            adType,
            eventParams,
        )
    }
}
