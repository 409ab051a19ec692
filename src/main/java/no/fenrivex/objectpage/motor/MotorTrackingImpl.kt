/*
 * Builds Pulse click events for links on a motor ad's object page. The two methods that take a
 * Context build the event and send it at once with track(). The three methods without a Context
 * build an event and return it untracked, so the caller must send it. Article links carry the ad's
 * extended-profile flag, while external links carry an event-object id, a "position" property and
 * a provider on the target.
 */
package no.fenrivex.objectpage.motor

import android.content.Context

import com.oblera.nmp.sharedobjectpage.MotorTracking

import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical

object MotorTrackingImpl : MotorTracking {
    /**
     * Tracked right away, so nothing is returned; the whole PulseVertical is passed to
     * withVertical, unlike the external-link builders below.
     */
    override fun trackReadAboutClaimRights(
        context: Context,
        adId: Long,
        hasExtendedProfile: Boolean,
        url: String,
        vertical: PulseVertical
    ) {
        PulseEvent.clickObject(
            context,
            name = "Read about claim rights",
            eventObject = PulseEvent.EventObject(
                elementType = "Link",
                itemsList = listOf(PulseEvent.ClassifiedAd(adId.toString(), hasExtendedProfile)),
                type = "UIElement"
            ),
            intent = PulseIntent.Open
        )
            .withTarget(url, "Article")
            .withVertical(vertical = vertical)
            .track()
    }

    /**
     * Same shape as trackReadAboutClaimRights; only the event name differs, so a change to one
     * usually belongs in both.
     */
    override fun trackReadWarrantyGuide(
        context: Context,
        adId: Long,
        hasExtendedProfile: Boolean,
        url: String,
        vertical: PulseVertical
    ) {
        PulseEvent.clickObject(
            context,
            name = "Read warranty guide",
            eventObject = PulseEvent.EventObject(
                elementType = "Link",
                itemsList = listOf(PulseEvent.ClassifiedAd(adId.toString(), hasExtendedProfile)),
                type = "UIElement"
            ),
            intent = PulseIntent.Open
        )
            .withTarget(url, "Article")
            .withVertical(vertical = vertical)
            .track()
    }

    /**
     * Returns the event without calling track(); nothing is sent unless the caller tracks it.
     */
    override fun trackClickOnCheckEUControl(
        adId: Long,
        url: String,
        vertical: PulseVertical
    ): PulseEvent {
        // Here ClassifiedAd gets only the id as a string, with no extended-profile flag, so these
        // events omit that value.
        val classifiedAdsList = listOf(
            PulseEvent.ClassifiedAd(adId = adId.toString())
        )
        // The same id string also becomes the EventObject id, which the article-link events leave
        // unset.
        val adIdObjectFormat = adId.toString()
        val position = "Useful links"
        // "Useful links" goes into properties as position, while EventObject.elementType stays
        // "Link". Both values are sent.
        val extraAttributes = mapOf("position" to position)
        // Vertical and subVertical are passed apart, with the subvertical as subVertical. The
        // context-taking methods pass the whole PulseVertical instead.
        return PulseEvent.clickObject(
            PulseIntent.Open,
            "Check next EU-control",
            PulseEvent.EventObject(
                id = adIdObjectFormat,
                elementType = "Link",
                itemsList = classifiedAdsList,
                type = "UIElement",
                properties = extraAttributes
            )
        ).withTarget(
            url,
            "ExternalContent",
            "Go to webpage",
            properties = mapOf("provider" to "Vegvesnet")
        ).withVertical(vertical.vertical, subVertical = vertical.subVertical)
    }

    override fun trackClickOnCheckLiens(
        adId: Long,
        url: String,
        vertical: PulseVertical
    ): PulseEvent {
        val classifiedAdsList = listOf(
            PulseEvent.ClassifiedAd(adId = adId.toString())
        )
        val adIdObjectFormat = adId.toString()
        val position = "Useful links"
        // referralCommission is the string "false", not a Boolean, and it is set on both the event
        // object and the target properties, so both places must change together.
        val extraAttributes =
            mapOf("referralCommission" to "false", "position" to position)
        return PulseEvent.clickObject(
            PulseIntent.Open,
            "Check liens on car",
            PulseEvent.EventObject(
                id = adIdObjectFormat,
                elementType = "Link",
                itemsList = classifiedAdsList,
                type = "UIElement",
                properties = extraAttributes
            )
        ).withTarget(
            url,
            "ExternalContent",
            "Go to webpage",
            properties = mapOf("referralCommission" to "false", "provider" to "Brønnøysundregisteret"),
        ).withVertical(vertical.vertical, subVertical = vertical.subVertical)
    }

    /**
     * Same structure as trackClickOnCheckEUControl, with "Gire" as both the event-name suffix and
     * the provider.
     */
    override fun trackClickOnDeliveryWithGire(
        adId: Long,
        url: String,
        vertical: PulseVertical
    ): PulseEvent {
        val classifiedAdsList = listOf(
            PulseEvent.ClassifiedAd(adId = adId.toString())
        )
        val adIdObjectFormat = adId.toString()
        val position = "Useful links"
        val extraAttributes = mapOf("position" to position)
        return PulseEvent.clickObject(
            PulseIntent.Open,
            "Delivery with Gire",
            PulseEvent.EventObject(
                id = adIdObjectFormat,
                elementType = "Link",
                itemsList = classifiedAdsList,
                type = "UIElement",
                properties = extraAttributes
            )
        ).withTarget(
            url,
            "ExternalContent",
            "Go to webpage",
            properties = mapOf("provider" to "Gire")
        ).withVertical(vertical.vertical, subVertical = vertical.subVertical)
    }
}
