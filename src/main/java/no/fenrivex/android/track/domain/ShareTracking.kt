/*
 * Builds analytics click events for sharing a classified ad, each tagged with the ad id and the
 * caller's vertical. The four share-target methods use the Share intent and send the event at once
 * with track(); they differ only in the element label. trackClickOpenShare and trackClickCopyLink
 * take no Context and return the event unsent, so the caller must track it. Every method lives in
 * the companion object, keeps no state and builds a fresh event on each call, so calls can come in
 * any order.
 */
package no.fenrivex.android.track.domain

import android.content.Context
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical

class ShareTracking {
    companion object {

        /**
         * Sends the event right away. The Long id becomes its decimal string, so 4711 is stored as
         * "4711", and the items list always holds exactly that one ad.
         */
        fun trackShareObjectInIMApp(context: Context, adId: Long, vertical: PulseVertical) {
            val objectName = "Share ad"
            val eventCategory = "UIElement"
            val eventLabel = "Popular IM app"
            val ads = listOf(
                PulseEvent.ClassifiedAd(
                    adId = adId.toString(),
                )
            )
            // track() is called on the value that withVertical returns, so the event that is sent
            // is the one carrying the vertical.
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Share,
                name = objectName,
                eventObject = PulseEvent.EventObject(
                    type = eventCategory,
                    elementType = eventLabel,
                    itemsList = ads,
                )
            )
                .withVertical(vertical)
                .track()
        }

        /**
         * Catch-all share target with the same name, category and ad payload as the others. In the
         * data, only the "Other" element type tells it apart from the named targets.
         */
        fun trackShareObjectOther(context: Context, adId: Long, vertical: PulseVertical) {
            val objectName = "Share ad"
            val eventCategory = "UIElement"
            val eventLabel = "Other"
            val ads = listOf(
                PulseEvent.ClassifiedAd(
                    adId = adId.toString(),
                )
            )
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Share,
                name = objectName,
                eventObject = PulseEvent.EventObject(
                    type = eventCategory,
                    elementType = eventLabel,
                    itemsList = ads,
                )
            )
                .withVertical(vertical)
                .track()
        }

        /**
         * Same payload and Share intent as the other share targets. Only the element label
         * differs.
         */
        fun trackShareObjectOnFacebook(context: Context, adId: Long, vertical: PulseVertical) {
            val objectName = "Share ad"
            val eventCategory = "UIElement"
            val eventLabel = "Facebook icon"
            val ads = listOf(
                PulseEvent.ClassifiedAd(
                    adId = adId.toString(),
                )
            )
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Share,
                name = objectName,
                eventObject = PulseEvent.EventObject(
                    type = eventCategory,
                    elementType = eventLabel,
                    itemsList = ads,
                )
            )
                .withVertical(vertical)
                .track()
        }

        /**
         * Same payload and Share intent as the other share targets. Only the element label
         * differs.
         */
        fun trackShareObjectOnTwitter(context: Context, adId: Long, vertical: PulseVertical) {
            val objectName = "Share ad"
            val eventCategory = "UIElement"
            val eventLabel = "Twitter icon"
            val ads = listOf(
                PulseEvent.ClassifiedAd(
                    adId = adId.toString(),
                )
            )
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Share,
                name = objectName,
                eventObject = PulseEvent.EventObject(
                    type = eventCategory,
                    elementType = eventLabel,
                    itemsList = ads,
                )
            )
                .withVertical(vertical)
                .track()
        }

        /**
         * Uses the Open intent rather than Share, because it records opening the share UI and not
         * a completed share. No Context is passed to clickObject, and the event is returned
         * without track(), so nothing is recorded until the caller sends it.
         */
        fun trackClickOpenShare(adId: Long, vertical: PulseVertical): PulseEvent {
            val objectName = "Share ad"
            val eventCategory = "UIElement"
            val eventLabel = "Button"
            val ads = listOf(
                PulseEvent.ClassifiedAd(
                    adId = adId.toString(),
                )
            )
            return PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = objectName,
                eventObject = PulseEvent.EventObject(
                    type = eventCategory,
                    elementType = eventLabel,
                    itemsList = ads,
                )
            )
                .withVertical(vertical)
        }

        /**
         * Shares the object name with the other share events but uses the "Copy link" label. Like
         * trackClickOpenShare, it returns the event unsent, and the caller is responsible for
         * tracking it.
         */
        fun trackClickCopyLink(adId: Long, vertical: PulseVertical): PulseEvent {
            val objectName = "Share ad"
            val eventCategory = "UIElement"
            val eventLabel = "Copy link"
            val ads = listOf(
                PulseEvent.ClassifiedAd(
                    adId = adId.toString(),
                )
            )
            return PulseEvent.clickObject(
                intent = PulseIntent.Share,
                name = objectName,
                eventObject = PulseEvent.EventObject(
                    type = eventCategory,
                    elementType = eventLabel,
                    itemsList = ads,
                )
            )
                .withVertical(vertical)
        }
    }
}
