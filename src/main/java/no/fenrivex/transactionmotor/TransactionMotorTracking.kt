/*
 * Builds tracking events for the motor sales flow: each public builder picks an event name and
 * properties, and the private click and view helpers wrap them into an object of type UIElement
 * carrying the ad or listing id, then attach the vertical. Builders return the event for the
 * caller to send; trackClickReadAboutTJM is the only one that sends its own, through the
 * PulseTrackerHelper summoned from the context.
 */
package no.fenrivex.transactionmotor

import android.content.Context
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.koinext.summon
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * Pulse events of the motor transaction journey: the item page's banner and sales process entry
 * point, and the front page's process card. Every event names the ad as its object.
 */
object TransactionMotorTracking {

    /**
     * isTjmActive goes into the event object's properties under the key tjmActive; the two click
     * builders that follow do the same.
     */
    fun trackTjmBannerShown(adId: String, pulseVertical: PulseVertical, isTjmActive: Boolean): PulseEvent =
        view(adId, pulseVertical, "Smidig banner", mapOf("tjmActive" to isTjmActive))

    fun trackUseTjmClick(adId: String, pulseVertical: PulseVertical, isTjmActive: Boolean): PulseEvent =
        click(adId, pulseVertical, "Use smidig handel", mapOf("tjmActive" to isTjmActive))

    fun trackReadAboutTjmClick(adId: String, pulseVertical: PulseVertical, isTjmActive: Boolean): PulseEvent =
        click(adId, pulseVertical, "Read about smidig handel", mapOf("tjmActive" to isTjmActive))

    /** The result page's link to read about the journey; it names no ad, and is tracked here at once. */
    fun trackClickReadAboutTJM(context: Context) {
        // Unlike the other builders, this event gets no withVertical call and no properties, and
        // uses a fixed id.
        context.summon<PulseTrackerHelper>().track(
            PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = "Read about smidig handel",
                eventObject = PulseEvent.EventObject(id = "smidig-handel", type = "UIElement", name = "Read about smidig handel"),
            )
        )
    }

    /**
     * The only click builder here without properties; it passes an empty map rather than leaving
     * them out.
     */
    fun trackClickAskSellerToCreateContract(adId: String, pulseVertical: PulseVertical): PulseEvent =
        click(adId, pulseVertical, "Ask seller to create contract", emptyMap())

    fun trackClickShowSmidigInfoModal(adId: String, pulseVertical: PulseVertical, isTjmActive: Boolean): PulseEvent =
        click(adId, pulseVertical, "Show smidig info", mapOf("tjmActive" to isTjmActive))

    /**
     * salesProcessType is sent under the key title, next to tjmActive.
     */
    fun trackViewTjmSalesProcessEntryPoint(
        listingId: String,
        vertical: PulseVertical,
        salesProcessType: String,
        isTjmActive: Boolean,
    ): PulseEvent = view(listingId, vertical, "Sales process entry point", mapOf("title" to salesProcessType, "tjmActive" to isTjmActive))

    fun trackClickOpenSalesProcessEntryPoint(
        listingId: String,
        vertical: PulseVertical,
        salesProcessType: String,
        isTjmActive: Boolean,
    ): PulseEvent = click(listingId, vertical, "Open sales process", mapOf("title" to salesProcessType, "tjmActive" to isTjmActive))

    /**
     * Here the boolean goes under status, and the click builder below sends isLocal; neither sends
     * tjmActive.
     */
    fun trackViewTjmFrontPageProcessCard(listingId: String, adType: PulseVertical, status: Boolean): PulseEvent =
        view(listingId, adType, "Front page process card", mapOf("status" to status))

    fun trackClickTjmFrontPageProcessCard(listingId: String, vertical: PulseVertical, isLocal: Boolean): PulseEvent =
        click(listingId, vertical, "Front page process card", mapOf("isLocal" to isLocal))

    /**
     * Click events use PulseIntent.Open; the event object reuses the event name, and withVertical
     * attaches the vertical last.
     */
    private fun click(adId: String, pulseVertical: PulseVertical, name: String, properties: Map<String, Any>) =
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            name = name,
            eventObject = PulseEvent.EventObject(id = adId, type = "UIElement", name = name, properties = properties),
        ).withVertical(pulseVertical)

    /**
     * Differs from click only by viewObject and PulseIntent.View.
     */
    private fun view(adId: String, pulseVertical: PulseVertical, name: String, properties: Map<String, Any>) =
        PulseEvent.viewObject(
            intent = PulseIntent.View,
            name = name,
            eventObject = PulseEvent.EventObject(id = adId, type = "UIElement", name = name, properties = properties),
        ).withVertical(pulseVertical)
}
