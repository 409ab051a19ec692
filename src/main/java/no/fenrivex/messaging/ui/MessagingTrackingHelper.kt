/*
 * Builds the Pulse tracking events for the messaging screens, one function per user action or
 * view, and returns them without sending them; TrackingRepoImpl or other callers pass the result
 * to the tracker. Most functions start from PulseEvent.viewObject or clickObject with a fixed
 * EventObject, optionally add a target with withTarget, and finish with withVertical. The
 * system-message and tip functions read their names and targets from server-supplied tracking data
 * and return null when that data cannot produce an event. The functions keep no state, so they can
 * be called in any order.
 */
package no.fenrivex.messaging.ui

import android.util.Log
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.domain.ObjectPageTracking
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.nmpmessaging.data.services.AdsProviderResults
import no.fenrivex.nmpmessaging.data.services.TipResponse

object MessagingTrackingHelper {

    /**
     * The event name is an empty string; the object id, type, name and the "messages" category
     * property are what describe the inbox listing.
     */
    fun trackViewMessages(): PulseEvent {
        return PulseEvent.viewObject(
            name = "",
            eventObject = PulseEvent.EventObject(
                id = "meldinger:M_pv01",
                type = "Listing",
                name = "Meldinger",
                properties = mapOf("category" to "messages")
            )
        ).withVertical(PulseVerticalHelper.CommonPages.messages)
    }

    /**
     * Only itemId is required: TrackingRepoImpl passes just the ad id, so title, extended-profile
     * flag and category stay null and the vertical falls back to messages. stepNumber is the text
     * "1", not a number, because the properties map holds strings.
     */
    fun trackViewContactForm(
        itemId: String,
        itemTitle: String? = null,
        hasExtendedProfile: Boolean? = null,
        category: String? = null,
        vertical: PulseVertical = PulseVerticalHelper.CommonPages.messages
    ): PulseEvent {
        return PulseEvent.viewObject(
            name = "Send message",
            eventObject = PulseEvent.EventObject(
                id = "kontakt:M_pv02",
                type = "Form",
                name = "Kontakt",
                properties = mapOf(
                    "action" to "Send message",
                    "stepName" to "Write message",
                    "stepNumber" to "1"
                ),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(
                        adId = itemId, hasExtendedProfile = hasExtendedProfile, category = category, name = itemTitle
                    )
                )
            )
        ).withVertical(vertical)
    }

    /**
     * The vertical comes from the caller instead of always being messages, and a null
     * hasExtendedProfile is passed through unchanged. A conversationType is sent only when given.
     */
    fun trackFirstContactStart(
        itemId: String,
        itemTitle: String,
        hasExtendedProfile: Boolean?,
        listingType: ObjectPageTracking.ListingTypes,
        vertical: PulseVertical,
        category: String?,
        conversationType: String? = null
    ): PulseEvent {
        // properties is null rather than an empty map when conversationType is missing;
        // listingType is sent as its type string, and the target is always the Message element.
        return PulseEvent.clickObject(
            intent = PulseIntent.Create,
            name = "Send message",
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                elementType = "Button",
                properties = conversationType?.let { mapOf("conversationType" to it) },
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(
                        adId = itemId,
                        hasExtendedProfile = hasExtendedProfile,
                        category = category,
                        listingType = listingType.type,
                        name = itemTitle
                    )
                )
            )
        ).withTarget("id", "Message")
            .withVertical(vertical)
    }

    /**
     * position is zero-based, so the id is one higher: position 0 gives "template1" and position 2
     * gives "template3". The template text itself becomes the element name.
     */
    fun trackUseMessageTemplate(text: String, position: Int): PulseEvent {
        return PulseEvent.clickObject(
            intent = PulseIntent.Create,
            name = "Use message template",
            eventObject = PulseEvent.EventObject(
                id = "template${position + 1}",
                type = "UIElement",
                name = text,
                elementType = "Template"
            )
        ).withTarget("id", "Message")
            .withVertical(PulseVerticalHelper.CommonPages.messages)
    }

    fun trackFirstContactSuccess(adId: String): PulseEvent {
        // The element carries only the ad id and pageType "Message"; the first-message flag sits
        // on the target's properties instead.
        val elementObj = PulseEvent.EventObject(
            type = "UIElement",
            elementType = "Button",
            properties = mapOf(Pair("pageType", "Message")),
            itemsList = listOf(
                PulseEvent.ClassifiedAd(
                    adId = adId
                )
            )
        )
        return PulseEvent.clickObject(
            intent = PulseIntent.Send, name = "Send message", eventObject = elementObj
        ).withTarget(
            "id",
            "Message",
            properties = mapOf("isFirstMessage" to "true")
        ).withVertical(PulseVerticalHelper.CommonPages.messages)
    }

    /**
     * Differs from trackFirstContactSuccess in its target (ExternalContent named "Send email"),
     * its pageType "Form", and its element name, which withPhoneNumber picks: true gives "Contact
     * with phonenumber", false gives "Contact without phonenumber".
     */
    fun trackFirstContactSuccessEmail(adId: String, withPhoneNumber: Boolean): PulseEvent {
        return PulseEvent.clickObject(
            intent = PulseIntent.Send,
            name = "Send message",
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                name = if (withPhoneNumber) "Contact with phonenumber" else "Contact without phonenumber",
                elementType = "Button",
                properties = mapOf("pageType" to "Form"),
                itemsList = listOf(
                    PulseEvent.ClassifiedAd(
                        adId = adId
                    )
                )
            )
        ).withTarget(
            "id",
            "ExternalContent",
            "Send email",
            properties = mapOf("isFirstMessage" to "true")
        ).withVertical(PulseVerticalHelper.CommonPages.messages)
    }

    /**
     * One flag chooses both the intent and the name, so true gives Block with "Block user" and
     * false gives Unblock with "Unblock user"; the default is blocking.
     */
    fun trackBlockUser(isBlocked: Boolean = true): PulseEvent {
        return PulseEvent.clickObject(
            intent = if (isBlocked) PulseIntent.Block else PulseIntent.Unblock,
            name = if (isBlocked) "Block user" else "Unblock user",
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                elementType = "Button"
            )
        ).withVertical(PulseVerticalHelper.CommonPages.messages)
    }

    /**
     * Delegates with false so that block and unblock events keep the same shape.
     */
    fun trackUnblockUserEvent(): PulseEvent {
        return trackBlockUser(false)
    }

    // Tracking data arrives as nested maps: tracking -> view -> name
    fun trackSystemMessageShow(attributes: Map<String, Any>?): PulseEvent? {
        try {
            // Null attributes, a missing "tracking" or "view" level, or a value that is not a map
            // all make a cast throw; the catch below logs this and the function returns null, so
            // nothing is tracked.
            val viewMap = ((attributes?.get("tracking") as Map<String, Any>)["view"] as Map<String, Any>)
            // A missing "name" entry does not throw: toString on null gives the text "null", which
            // then becomes the event name.
            val viewName = viewMap["name"].toString()
            return PulseEvent.viewObject(
                name = viewName,
                intent = PulseIntent.Show,
                eventObject = PulseEvent.EventObject(
                    id = "systemMessage",
                    type = "UIElement",
                    elementType = "System message"
                )
            ).withVertical(PulseVerticalHelper.CommonPages.messages)
        } catch (e: Exception) {
            // e.message may be null, in which case the logged text is "null".
            Log.e("Error: trackSystemMessageShow", e.message.toString())
        }

        return null
    }

    // Tracking data arrives as nested maps: tracking -> click -> name / target
    fun trackSystemMessageClick(attributes: Map<String, Any>?): PulseEvent? {
        try {
            // Both "click" and its "target" must be maps or the casts throw and the function
            // returns null, but missing name, id, type or target-name entries become the text
            // "null". For example, a target of {"id": "x", "type": "Page"} yields the target name
            // "null".
            val clickMap = ((attributes?.get("tracking") as Map<String, Any>)["click"] as Map<String, Any>)
            val actionName = clickMap["name"].toString()
            val targetMap = (clickMap["target"] as Map<String, Any>)
            val id = targetMap["id"].toString()
            val type = targetMap["type"].toString()
            val name = targetMap["name"].toString()

            // The target is built positionally from the map's id, type and name, in that order.
            return PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = actionName,
                eventObject = PulseEvent.EventObject(
                    id = "systemMessage",
                    type = "UIElement",
                    elementType = "System message"
                )
            ).withTarget(id, type, name)
                .withVertical(PulseVerticalHelper.CommonPages.messages)
        } catch (e: Exception) {
            Log.e("Error: trackSystemMessageClick", e.message.toString())
        }

        return null
    }

    /**
     * The report URL is used as the target id; the referral and provider properties are fixed
     * strings.
     */
    fun trackReportUser(url: String): PulseEvent {
        return PulseEvent.clickObject(
            intent = PulseIntent.Open,
            name = "Report user",
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                elementType = "Button"
            )
        ).withTarget(
            id = url,
            targetType = "ExternalContent",
            targetName = "Go to website",
            properties = mapOf(
                "referralCommission" to "false",
                "provider" to "FINN kundeservice"
            )
        ).withVertical(PulseVerticalHelper.CommonPages.messages)
    }

    /**
     * The chosen reason becomes the popup element's name. No withVertical is applied here, which
     * makes this the only function in this object whose event has no vertical.
     */
    fun trackReasonForBlockingUser(reason: String): PulseEvent {
        return PulseEvent.clickObject(
            intent = PulseIntent.Block,
            name = "Block user",
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                name = reason,
                elementType = "Popup"
            )
        )
    }

    fun trackConversationTipShow(tipResponse: TipResponse): PulseEvent {
        // A missing tracking, view or name gives an empty event name; the event is still built and
        // returned.
        return PulseEvent.viewObject(
            name = tipResponse.tracking?.view?.name ?: "",
            intent = PulseIntent.Show,
            eventObject = PulseEvent.EventObject(
                id = "tip",
                type = "UIElement",
                elementType = "Tip module"
            )
        ).withVertical(PulseVerticalHelper.CommonPages.messages)
    }

    fun trackConversationTipClick(tipResponse: TipResponse): PulseEvent? {
        // Null when the tip has no click tracking. Inside let, the return leaves the whole
        // function with the built event. Missing target id and type become empty strings, while
        // the target name stays null.
        return tipResponse.tracking?.click?.let { clickEvent ->
            return PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = clickEvent.name,
                eventObject = PulseEvent.EventObject(
                    id = "tip",
                    type = "UIElement",
                    elementType = "Tip module"
                )
            ).withTarget(
                id = clickEvent.target?.id.orEmpty(),
                targetType = clickEvent.target?.type.orEmpty(),
                targetName = clickEvent.target?.name,
                properties = hashMapOf<String, String>().apply {
                    // referralCommission is added only when present, as its toString text, so an
                    // absent value leaves the properties map empty.
                    clickEvent.target?.referralCommission?.let { referralCommission ->
                        put("referralCommission", referralCommission.toString())
                    }
                }
            ).withVertical(PulseVerticalHelper.CommonPages.messages)
        }
    }


    /**
     * Missing view tracking gives an empty event name; the ad is the only item on the element.
     */
    fun trackBidButtonShow(adId: String, tracking: AdsProviderResults.ButtonTracking): PulseEvent {
        return PulseEvent.viewObject(
            name = tracking.view?.name ?: "",
            intent = PulseIntent.Show,
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                elementType = "Ad banner button",
                itemsList = listOf(PulseEvent.ClassifiedAd(adId = adId))
            )
        ).withVertical(PulseVerticalHelper.CommonPages.messages)
    }

    /**
     * Unlike the tip click, every missing click field falls back to an empty string, including the
     * target name.
     */
    fun trackBidButtonClick(adId: String, tracking: AdsProviderResults.ButtonTracking): PulseEvent {
        return PulseEvent.clickObject(
            intent = PulseIntent.Open,
            name = tracking.click?.name ?: "",
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                elementType = "Ad banner button",
                itemsList = listOf(PulseEvent.ClassifiedAd(adId = adId))
            )
        ).withTarget(
            id = tracking.click?.target?.id ?: "",
            targetType = tracking.click?.target?.type ?: "",
            targetName = tracking.click?.target?.name ?: ""
        ).withVertical(PulseVerticalHelper.CommonPages.messages)
    }
}
