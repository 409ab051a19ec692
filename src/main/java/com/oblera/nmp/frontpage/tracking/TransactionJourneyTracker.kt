/*
 * Builds Pulse view and click events for front page transaction journey cards and hands each
 * straight to the injected tracker helper, keeping no state between calls. Recommerce events fix
 * position and pageType to Frontpage and always use the no-sub-vertical value. Mobility events set
 * pageType to ProcessFlow and take their vertical from the caller's adType. Each method runs one
 * chain: build the event, add target or vertical, then track.
 */
package com.oblera.nmp.frontpage.tracking

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/**
 * Builds Pulse events for front page transaction journey cards and passes each to
 * pulseTrackerHelper; every event uses adId as the object id. In this PulseEvent API the object's
 * text key is its elementType, its text value its name, its metadata its properties and its linked
 * items its itemsList; the target's origin goes in as the target name.
 */
class TransactionJourneyTracker(private val pulseTrackerHelper: PulseTrackerHelper) {

    /**
     * Uses PulseIntent.Open and links no items, unlike the mobility view, which uses Show and
     * links the ad.
     */
    fun trackViewFrontPageTransactionJourneyRecommerce(adId: String) {
        PulseEvent.viewObject(PulseIntent.Open, "TJT active ad", PulseEvent.EventObject(
            id = adId,
            type = "UIElement",
            elementType = "Button",
            properties = mapOf(
                "position" to "Frontpage",
                "pageType" to "Frontpage"
            ),
        ))
            .withVertical(PulseVerticalHelper.CommonPages.noSubVertical)
            .let(pulseTrackerHelper::track)
    }

    /**
     * Links the ad twice, as a classified ad and as a process flow whose taskName is the caller's
     * actionName and whose isAdvertiser is always "true". The target points back to the same adId
     * as a ClassifiedAd.
     */
    fun trackClickFrontPageTransactionJourneyRecommerce(adId: String, actionName: String) {
        PulseEvent.clickObject(
            PulseIntent.Open,
            "Go to TJT ad",
            PulseEvent.EventObject(
                id = adId,
                type = "UIElement",
                elementType = "Button",
                properties = mapOf(
                    "position" to "Frontpage",
                    "pageType" to "Frontpage"
                ),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(adId),
                    PulseEvent.ProcessFlow(adId, "Recommerce transaction", mutableMapOf("taskName" to actionName, "isAdvertiser" to "true"))
                ),
            )
        )
            .withTarget(id = adId, targetType = "ClassifiedAd", targetName = "go to my ad")
            .withVertical(PulseVerticalHelper.CommonPages.noSubVertical)
            .let(pulseTrackerHelper::track)
    }

    /**
     * The object name is a fixed label whatever the ad is. Only adType picks the vertical, through
     * verticalFromTjmAdType.
     */
    fun trackClickFrontPageTransactionJourneyMobility(adId: String, adType: String) {
        PulseEvent.clickObject(PulseIntent.Open, "Click front page process card", PulseEvent.EventObject(
            id = adId,
            type = "UIElement",
            name = "Smidig is active",
            elementType = "Button",
            properties = mapOf("pageType" to "ProcessFlow"),
            itemsList = listOf(PulseEvent.ClassifiedAd(adId)),
        ))
            .withVertical(PulseVerticalHelper.verticalFromTjmAdType(adType))
            .let(pulseTrackerHelper::track)
    }

    /**
     * Builds the same object as the mobility click. It differs only in being a view, using
     * PulseIntent.Show and carrying its own event title.
     */
    fun trackViewFrontPageTransactionJourneyMobility(adId: String, adType: String) {
        PulseEvent.viewObject(PulseIntent.Show, "View front page process card", PulseEvent.EventObject(
            id = adId,
            type = "UIElement",
            name = "Smidig is active",
            elementType = "Button",
            properties = mapOf("pageType" to "ProcessFlow"),
            itemsList = listOf(PulseEvent.ClassifiedAd(adId)),
        ))
            .withVertical(PulseVerticalHelper.verticalFromTjmAdType(adType))
            .let(pulseTrackerHelper::track)
    }
}
