/*
 * Sends one Pulse click event when the user opens the report-an-ad link. The event names the ad by
 * its id as a ClassifiedAd link object and carries the page's vertical.
 */
package no.fenrivex.reportad

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * Tracks the report-an-ad link on object pages.
 */
class ReportTracking(private val pulseTrackerHelper: PulseTrackerHelper) {

    fun trackClickOnReportAnAd(adId: Long, vertical: PulseVertical) {
        pulseTrackerHelper.track(
            PulseEvent.clickObject(
                PulseIntent.Open,
                "Report ad",
                PulseEvent.EventObject(adId.toString(), "ClassifiedAd", "Report ad", "Link")
            ).withVertical(vertical)
        )
    }
}
