/*
 * Builds Pulse analytics events for the review flow and for trust summaries, plus one plain Gson
 * event for public reviews. Most builders copy the trade type from trackingData into the event
 * properties when it is present. When the item id is a String, they also attach it as a single
 * ClassifiedAd. The event name depends on role: a buyer reviews the seller, and otherwise the
 * buyer is reviewed. All Pulse events get the profile page vertical, except the classified-ad
 * summary, which reads its vertical from the tracking map.
 */
package no.fenrivex.trustcomponent.utils

import com.google.gson.JsonObject

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical

object TrackingHelper {

    const val KEY_ITEM_ID = "itemId"
    /**
     * The key's value is "position", so a copied trade type lands under the same property key that
     * the summary events fill with their placement.
     */
    const val KEY_TRADE_TYPE = "position"

    fun createViewReviewForm(
        isBuyer: Boolean,
        step: Int,
        trackingData: Map<String, Any?>
    ): PulseEvent {
        val objectData = mutableMapOf<String, Any>()
        // Steps are zero-based, so step 0 is reported as "Review step 1".
        objectData["stepName"] = "Review step ${step + 1}"
        // Missing or null entries are skipped, because objectData only holds non-null values.
        trackingData[KEY_TRADE_TYPE]?.let {
            objectData[KEY_TRADE_TYPE] = it
        }
        return PulseEvent.viewObject(
            name = if (isBuyer) "Review seller" else "Review buyer",
            eventObject = PulseEvent.EventObject(
                id = "review:nmp_pv01",
                type = "Form",
                properties = objectData
            )
        ).withVertical(PulseVerticalHelper.CommonPages.profile)
    }

    fun createViewOnboarding(
        isBuyer: Boolean,
        trackingData: Map<String, Any?>
    ): PulseEvent {
        val objectData = mutableMapOf<String, Any>()
        objectData["name"] = "Onboarding"
        trackingData[KEY_TRADE_TYPE]?.let {
            objectData[KEY_TRADE_TYPE] = it
        }
        return PulseEvent.viewObject(
            name = if (isBuyer) "Review seller" else "Review buyer",
            eventObject = PulseEvent.EventObject(
                id = "review:nmp_pv02",
                type = "Page",
                properties = objectData
            )
        ).withVertical(PulseVerticalHelper.CommonPages.profile)
    }

    /**
     * Unlike the form and onboarding views, this event carries only the trade type in its
     * properties.
     */
    fun createViewConfirmationPage(
        isBuyer: Boolean,
        trackingData: Map<String, Any?>
    ): PulseEvent {
        val objectData = mutableMapOf<String, Any>()
        trackingData[KEY_TRADE_TYPE]?.let {
            objectData[KEY_TRADE_TYPE] = it
        }
        return PulseEvent.viewObject(
            name = if (isBuyer) "Review seller" else "Review buyer",
            eventObject = PulseEvent.EventObject(
                id = "review:UA_pv20",
                type = "Confirmation",
                properties = objectData
            )
        ).withVertical(PulseVerticalHelper.CommonPages.profile)
    }

    /**
     * This click targets the confirmation page. itemsList stays null when itemId is missing or is
     * not a String.
     */
    fun createSubmitReview(
        isBuyer: Boolean,
        trackingData: Map<String, Any?>
    ): PulseEvent {
        val objectData = mutableMapOf<String, Any>()
        trackingData[KEY_TRADE_TYPE]?.let {
            objectData[KEY_TRADE_TYPE] = it
        }
        return PulseEvent.clickObject(
            intent = PulseIntent.Review,
            name = if (isBuyer) "Review seller" else "Review buyer",
            eventObject = PulseEvent.EventObject(
                id = "ua_ev30",
                type = "UIElement",
                name = "Complete review",
                elementType = "Button",
                properties = objectData,
                itemsList = (trackingData[KEY_ITEM_ID] as? String)?.let { listOf(PulseEvent.ClassifiedAd(it)) }
            )
        ).withTarget(
            id = "review:ua_pv20",
            targetType = "Confirmation",
            targetName = "Review confirmation"
        ).withVertical(PulseVerticalHelper.CommonPages.profile)
    }

    fun createNextStepClick(
        isBuyer: Boolean,
        index: Int,
        trackingData: Map<String, Any?> = mapOf()
    ): PulseEvent {
        val objectData = mutableMapOf<String, Any>()
        // With index 0, the object is named "Review step 1" and the target below is named "Review
        // step 2", i.e. the next step.
        objectData["name"] = "Review step ${index + 1}"
        objectData["pageType"] = "Form"
        trackingData[KEY_TRADE_TYPE]?.let {
            objectData[KEY_TRADE_TYPE] = it
        }
        return PulseEvent.clickObject(
            intent = PulseIntent.Review,
            name = if (isBuyer) "Review seller" else "Review buyer",
            eventObject = PulseEvent.EventObject(
                id = "nmp_ev01",
                type = "UIElement",
                elementType = "Trust feedback",
                properties = objectData,
                itemsList = (trackingData[KEY_ITEM_ID] as? String)?.let { listOf(PulseEvent.ClassifiedAd(it)) }
            )
        ).withTarget(
            id = "id",
            targetType = "Form",
            targetName = "Review step ${index + 2}"
        ).withVertical(PulseVerticalHelper.CommonPages.profile)
    }

    fun createNavigateStepClick(
        navigateForward: Boolean,
        index: Int,
        isBuyer: Boolean,
        trackingData: Map<String, Any?> = mapOf(),
    ): PulseEvent {
        val objectData = mutableMapOf<String, Any>()
        // The direction only changes the object name; the intent is Open rather than Review.
        objectData["name"] =
            if (navigateForward) "Navigate forward" else "Navigate back"
        objectData["pageType"] = "Form"
        trackingData[KEY_TRADE_TYPE]?.let {
            objectData[KEY_TRADE_TYPE] = it
        }
        return PulseEvent.clickObject(
            intent = PulseIntent.Open,
            name = if (isBuyer) "Review seller" else "Review buyer",
            eventObject = PulseEvent.EventObject(
                id = "nmp_ev03",
                type = "UIElement",
                elementType = "Trust feedback stepper",
                properties = objectData,
                itemsList = (trackingData[KEY_ITEM_ID] as? String)?.let { listOf(PulseEvent.ClassifiedAd(it)) }
            )
        ).withTarget(
            id = "id",
            targetType = "Form",
            targetName = "Review step ${index + 1}"
        ).withVertical(PulseVerticalHelper.CommonPages.profile)
    }

    /**
     * The placement properties are fixed to "ClassifiedAd", and score is passed through as already
     * formatted text.
     */
    fun createViewSummaryClassifiedAd(
        score: String,
        numReviews: Int,
        tracking: Map<String, Any> = mapOf()
    ): PulseEvent {
        return PulseEvent.viewObject(
            intent = PulseIntent.Show,
            name = "View trust summary",
            eventObject = PulseEvent.EventObject(
                id = "nmp_ev04",
                type = "UIElement",
                elementType = "Trust summary",
                properties = mutableMapOf(
                    "name" to score,
                    "position" to "ClassifiedAd",
                    "size" to numReviews,
                    "pageType" to "ClassifiedAd"
                ),
                itemsList = (tracking[KEY_ITEM_ID] as? String)?.let { listOf(PulseEvent.ClassifiedAd(it)) }
            )
        ).also { iEvent ->
            getVertical(tracking)?.let { vertical ->
                vertical["name"]?.let { name ->
                    iEvent.withVertical(
                        PulseVertical(
                            vertical = name,
                            subVertical = vertical["subVertical"]
                        )
                    )
                }
            }
        }
    }

    /**
     * No item list is attached, and the vertical is always the profile page.
     */
    fun createViewSummaryPublicProfile(
        score: String,
        numReviews: Int
    ): PulseEvent {
        return PulseEvent.viewObject(
            intent = PulseIntent.Show,
            name = "View trust summary",
            eventObject = PulseEvent.EventObject(
                id = "nmp_ev05",
                type = "UIElement",
                elementType = "Trust summary",
                properties = mapOf(
                    "name" to score,
                    "position" to "Public profile",
                    "size" to numReviews,
                    "pageType" to "UserProfilePage"
                ),
            )
        ).withVertical(PulseVerticalHelper.CommonPages.profile)
    }

    fun viewGiveReviewEvent(
        isRoleBuyer: Boolean,
        stepIndex: Int,
        stepName: String?
    ): PulseEvent {
        // The step number is one-based text: stepIndex 1 gives "2", and the id becomes
        // "review_2:ua_pv19b".
        val stepNumber = (stepIndex + 1).toString()
        return PulseEvent.viewObject(
            name = if (isRoleBuyer) "Review seller" else "Review buyer",
            eventObject = PulseEvent.EventObject(
                id = "review_${stepNumber}:ua_pv19${generateLetterForTracking(stepNumber)}",
                type = "Form",
                name = "Give feedback",
                properties = mapOf(
                    "stepName" to (stepName ?: "Unknown step"),
                    "stepNumber" to stepNumber,
                    "action" to "Send review",
                )
            )
        ).withVertical(PulseVerticalHelper.CommonPages.profile)
    }

    /**
     * Steps 1 to 3 map to a, b and c; any other step number, including 4 and above, shares "d".
     */
    private fun generateLetterForTracking(stepNumber: String): String =
        when (stepNumber) {
            "1" -> "a"
            "2" -> "b"
            "3" -> "c"
            else -> "d"
        }

    /**
     * A missing or null entry yields null. The cast checks only that the value is a Map, not its
     * key and value types.
     */
    private fun getVertical(map: Map<String, Any?>) =
        map["vertical"] as Map<String, String>?

    /**
     * The view of a user's public reviews, for the host's tracker (TrustConfig.onTrack).
     */
    fun trackViewPublicFeedback(): JsonObject = JsonObject().apply {
        addProperty("type", "View")
        // The viewed item is described by a nested "object" with an id, type and name.
        add("object", JsonObject().apply {
            addProperty("@id", "public-feedback")
            addProperty("type", "Listing")
            addProperty("name", "Public reviews")
        })
    }
}
