package no.fenrivex.messaging.ui

import android.util.Log
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.nmpmessaging.data.services.AdsProviderResults
import no.fenrivex.nmpmessaging.data.services.TipResponse

/**
 * Each function only builds a PulseEvent; sending it is left to the caller.
 */
object MessagingTrackingHelper {

    fun trackViewMessages(): PulseEvent {
        return PulseEvent.viewObject(
            destination = "",
            pageInfo = PulseEvent.EventObject(
                name = "meldinger:M_pv01",
                group = "Listing",
                ref = "Meldinger",
                context = mapOf("category" to "messages")
            )
        ).withVertical(PulseVerticalHelper.CommonPages.messages)
    }

    fun trackViewContactForm(adId: String): PulseEvent {
        return PulseEvent.viewObject(
            destination = "Send message",
            pageInfo = PulseEvent.EventObject(
                name = "kontakt:M_pv02",
                group = "Form",
                ref = "Kontakt",
                context = mapOf(
                    "action" to "Send message",
                    "stepName" to "Write message",
                    "stepNumber" to "1"
                ),
                items = listOf(
                    PulseEvent.ClassifiedAd(
                        id = adId
                    )
                )
            )
        ).withVertical(PulseVerticalHelper.CommonPages.messages)
    }

    /**
     * The vertical comes from the caller instead of always being messages, and a null
     * extendedProfile is passed through unchanged.
     */
    fun trackFirstContactStart(
        adId: String,
        extendedProfile: Boolean?,
        vertical: PulseVertical
    ): PulseEvent {
        return PulseEvent.clickObject(
            action = PulseIntent.Create,
            jsonName = "Send message",
            target = PulseEvent.EventObject(
                group = "UIElement",
                type = "Button",
                items = listOf(
                    PulseEvent.ClassifiedAd(
                        id = adId, extended = extendedProfile
                    )
                )
            )
        ).withTarget("id", "Message")
            .withVertical(vertical)
    }

    /**
     * position is zero-based and the name is one-based, so position 0 gives "template1".
     */
    fun trackUseMessageTemplate(text: String, position: Int): PulseEvent {
        return PulseEvent.clickObject(
            action = PulseIntent.Create,
            jsonName = "Use message template",
            target = PulseEvent.EventObject(
                name = "template${position + 1}",
                group = "UIElement",
                ref = text,
                type = "Template"
            )
        ).withTarget("id", "Message")
            .withVertical(PulseVerticalHelper.CommonPages.messages)
    }

    fun trackFirstContactSuccess(adId: String): PulseEvent {
        val elementObj = PulseEvent.EventObject(
            group = "UIElement",
            type = "Button",
            context = mapOf(Pair("pageType", "Message")),
            items = listOf(
                PulseEvent.ClassifiedAd(
                    id = adId
                )
            )
        )
        // The metadata marks this send as a first message.
        return PulseEvent.clickObject(
            action = PulseIntent.Send, jsonName = "Send message", target = elementObj
        ).withTarget(
            "id",
            "Message",
            metadata = mapOf("isFirstMessage" to "true")
        ).withVertical(PulseVerticalHelper.CommonPages.messages)
    }

    /**
     * ref tells sends with and without a phone number apart, and the target is the external "Send
     * email" content, not the in-app message.
     */
    fun trackFirstContactSuccessEmail(adId: String, withPhoneNumber: Boolean): PulseEvent {
        return PulseEvent.clickObject(
            action = PulseIntent.Send,
            jsonName = "Send message",
            target = PulseEvent.EventObject(
                group = "UIElement",
                ref = if (withPhoneNumber) "Contact with phonenumber" else "Contact without phonenumber",
                type = "Button",
                context = mapOf("pageType" to "Form"),
                items = listOf(
                    PulseEvent.ClassifiedAd(
                        id = adId
                    )
                )
            )
        ).withTarget(
            "id",
            "ExternalContent",
            "Send email",
            mapOf("isFirstMessage" to "true")
        ).withVertical(PulseVerticalHelper.CommonPages.messages)
    }

    /**
     * Defaults to blocking; false switches both the intent and the name to unblock, which
     * trackUnblockUserEvent relies on.
     */
    fun trackBlockUser(isBlocked: Boolean = true): PulseEvent {
        return PulseEvent.clickObject(
            action = if (isBlocked) PulseIntent.Block else PulseIntent.Unblock,
            jsonName = if (isBlocked) "Block user" else "Unblock user",
            target = PulseEvent.EventObject(
                group = "UIElement",
                type = "Button"
            )
        ).withVertical(PulseVerticalHelper.CommonPages.messages)
    }

    fun trackUnblockUserEvent(): PulseEvent {
        return trackBlockUser(false)
    }

    // Tracking data arrives as nested maps: tracking -> view -> name
    fun trackSystemMessageShow(attributes: Map<String, Any>?): PulseEvent? {
        // A missing or wrongly typed level throws, including a null cast to Map. The exception is
        // caught, so the caller gets null instead of a crash.
        try {
            // These casts are unchecked: at runtime only Map itself is verified, not its key or
            // value types.
            val viewMap = ((attributes?.get("tracking") as Map<String, Any>)["view"] as Map<String, Any>)
            // A missing name does not throw; toString turns it into the text "null".
            val viewName = viewMap["name"].toString()
            return PulseEvent.viewObject(
                destination = viewName,
                action = PulseIntent.Show,
                pageInfo = PulseEvent.EventObject(
                    name = "systemMessage",
                    group = "UIElement",
                    type = "System message"
                )
            ).withVertical(PulseVerticalHelper.CommonPages.messages)
        } catch (e: Exception) {
            Log.e("Error: trackSystemMessageShow", e.message.toString())
        }

        return null
    }

    // Tracking data arrives as nested maps: tracking -> click -> name / target
    fun trackSystemMessageClick(attributes: Map<String, Any>?): PulseEvent? {
        // As with the show event, a missing tracking, click or target map ends in the catch and a
        // null return.
        try {
            val clickMap = ((attributes?.get("tracking") as Map<String, Any>)["click"] as Map<String, Any>)
            val actionName = clickMap["name"].toString()
            val targetMap = (clickMap["target"] as Map<String, Any>)
            // An absent id, type or name becomes the text "null" instead of failing.
            val id = targetMap["id"].toString()
            val type = targetMap["type"].toString()
            val name = targetMap["name"].toString()

            return PulseEvent.clickObject(
                action = PulseIntent.Open,
                jsonName = actionName,
                target = PulseEvent.EventObject(
                    name = "systemMessage",
                    group = "UIElement",
                    type = "System message"
                )
            ).withTarget(id, type, name)
                .withVertical(PulseVerticalHelper.CommonPages.messages)
        } catch (e: Exception) {
            Log.e("Error: trackSystemMessageClick", e.message.toString())
        }

        return null
    }

    fun trackReportUser(url: String): PulseEvent {
        return PulseEvent.clickObject(
            action = PulseIntent.Open,
            jsonName = "Report user",
            target = PulseEvent.EventObject(
                group = "UIElement",
                type = "Button"
            )
        ).withTarget(
            id = url,
            objectType = "ExternalContent",
            name = "Go to website",
            metadata = mapOf(
                "referralCommission" to "false",
                "provider" to "FINN kundeservice"
            )
        ).withVertical(PulseVerticalHelper.CommonPages.messages)
    }

    /**
     * The reason chosen by the user goes into ref.
     */
    fun trackReasonForBlockingUser(reason: String): PulseEvent {
        return PulseEvent.clickObject(
            action = PulseIntent.Block,
            jsonName = "Block user",
            target = PulseEvent.EventObject(
                group = "UIElement",
                ref = reason,
                type = "Popup"
            )
        )
    }

    /**
     * A missing view name gives an empty destination instead of failing.
     */
    fun trackConversationTipShow(tipResponse: TipResponse): PulseEvent {
        return PulseEvent.viewObject(
            destination = tipResponse.tracking?.view?.name ?: "",
            action = PulseIntent.Show,
            pageInfo = PulseEvent.EventObject(
                name = "tip",
                group = "UIElement",
                type = "Tip module"
            )
        ).withVertical(PulseVerticalHelper.CommonPages.messages)
    }

    fun trackConversationTipClick(tipResponse: TipResponse): PulseEvent? {
        // The return inside let leaves the function directly; without click tracking the result is
        // null.
        return tipResponse.tracking?.click?.let { clickEvent ->
            return PulseEvent.clickObject(
                action = PulseIntent.Open,
                jsonName = clickEvent.name,
                target = PulseEvent.EventObject(
                    name = "tip",
                    group = "UIElement",
                    type = "Tip module"
                )
            ).withTarget(
                id = clickEvent.target?.id.orEmpty(),
                objectType = clickEvent.target?.type.orEmpty(),
                name = clickEvent.target?.name,
                metadata = hashMapOf<String, String>().apply {
                    // Added only when the tip sets it, so the metadata map may be empty.
                    clickEvent.target?.referralCommission?.let { referralCommission ->
                        put("referralCommission", referralCommission.toString())
                    }
                }
            ).withVertical(PulseVerticalHelper.CommonPages.messages)
        }
    }


    fun trackBidButtonShow(adId: String, tracking: AdsProviderResults.ButtonTracking): PulseEvent {
        return PulseEvent.viewObject(
            destination = tracking.view?.name ?: "",
            action = PulseIntent.Show,
            pageInfo = PulseEvent.EventObject(
                group = "UIElement",
                type = "Ad banner button",
                items = listOf(PulseEvent.ClassifiedAd(id = adId))
            )
        ).withVertical(PulseVerticalHelper.CommonPages.messages)
    }

    /**
     * Every missing tracking field falls back to an empty string, so this event is always built.
     */
    fun trackBidButtonClick(adId: String, tracking: AdsProviderResults.ButtonTracking): PulseEvent {
        return PulseEvent.clickObject(
            action = PulseIntent.Open,
            jsonName = tracking.click?.name ?: "",
            target = PulseEvent.EventObject(
                group = "UIElement",
                type = "Ad banner button",
                items = listOf(PulseEvent.ClassifiedAd(id = adId))
            )
        ).withTarget(
            id = tracking.click?.target?.id ?: "",
            objectType = tracking.click?.target?.type ?: "",
            name = tracking.click?.target?.name ?: ""
        ).withVertical(PulseVerticalHelper.CommonPages.messages)
    }
}
