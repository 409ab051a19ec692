/*
 * Builds Pulse analytics events for the user's own reviews, all under the profile vertical. Most
 * functions return the event and leave tracking to the caller. Only
 * funTrackClickGiVurderingFromMyReviews takes a Context and calls track() itself. The report-flow
 * events share reportButton, which fixes the "Report review" name and the Button element and
 * varies only the id, intent and extra properties.
 */
package no.fenrivex.trust

import android.content.Context
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/**
 * Pulse events of the user's own reviews: the private feedback list, leaving a review and
 * reporting (disputing) a received review. The role is the user's side of the trade.
 */
object TrustTracking {
    private const val NAME_MY_REVIEWS = "My reviews"
    private const val NAME_REPORT_REVIEW = "Report review"

    /**
     * Turns the flag into the "role" property value, for example true gives "buyer".
     */
    private fun role(isBuyer: Boolean) = if (isBuyer) "buyer" else "seller"

    /**
     * Adding listOfNotNull to the map yields a new map with "itemId" added last, so it would
     * replace an "itemId" already in properties. For example, itemId "42" with step 2 gives
     * {"step"=2, "itemId"="42"}. A null itemId leaves the key out.
     */
    private fun reportButton(
        id: String,
        intent: PulseIntent,
        itemId: String?,
        properties: Map<String, Any> = emptyMap(),
    ) = PulseEvent.clickObject(
        intent = intent,
        name = NAME_REPORT_REVIEW,
        eventObject = PulseEvent.EventObject(
            id = id,
            type = "UIElement",
            elementType = "Button",
            properties = properties + listOfNotNull(itemId?.let { "itemId" to it }),
        ),
    ).withVertical(PulseVerticalHelper.CommonPages.profile)

    /**
     * A page view, not a click, so it has no intent or element type.
     */
    fun trackViewMyFeedback() = PulseEvent.viewObject(
        eventObject = PulseEvent.EventObject(
            id = "my_reviews",
            type = "Page",
            name = NAME_MY_REVIEWS,
        ),
    ).withVertical(PulseVerticalHelper.CommonPages.profile)

    /**
     * The same event as the tracked variant below, but without a Context and not sent.
     */
    fun clickGiveReview(isBuyer: Boolean) = PulseEvent.clickObject(
        intent = PulseIntent.Review,
        name = NAME_MY_REVIEWS,
        eventObject = PulseEvent.EventObject(
            id = "give_review",
            type = "UIElement",
            elementType = "Button",
            properties = mapOf("role" to role(isBuyer)),
        ),
    ).withVertical(PulseVerticalHelper.CommonPages.profile)

    /** The list's leave-review button, tracked at once. */
    fun funTrackClickGiVurderingFromMyReviews(context: Context, isBuyer: Boolean) {
        PulseEvent.clickObject(
            context = context,
            intent = PulseIntent.Review,
            name = NAME_MY_REVIEWS,
            eventObject = PulseEvent.EventObject(
                id = "give_review",
                type = "UIElement",
                elementType = "Button",
                properties = mapOf("role" to role(isBuyer)),
            ),
        ).withVertical(PulseVerticalHelper.CommonPages.profile).track()
    }

    fun clickReportEvent(itemId: String?) = reportButton("report_review", PulseIntent.Open, itemId)

    fun clickStartReport(itemId: String?) = reportButton("start_report", PulseIntent.Open, itemId)

    fun clickReplyFromDispute(itemId: String?) = reportButton("reply_from_report", PulseIntent.Open, itemId)

    fun clickContactFromDispute(itemId: String?) = reportButton("contact_from_report", PulseIntent.Contact, itemId)

    fun closeReportFlow(itemId: String?) = reportButton("close_report", PulseIntent.Close, itemId)

    /**
     * `step` holds the step the user is moving to, not the one they leave.
     */
    fun nextReportStep(itemId: String?, targetDisputeStep: Int) =
        reportButton("next_report_step", PulseIntent.Open, itemId, mapOf("step" to targetDisputeStep))

    fun previousReportStep(itemId: String?, targetDisputeStep: Int) =
        reportButton("previous_report_step", PulseIntent.Open, itemId, mapOf("step" to targetDisputeStep))

    /**
     * The only report event with the Send intent. Both flags go in as Boolean properties.
     */
    fun clickSubmitReport(itemId: String?, sensitive: Boolean, tradeHappened: Boolean) =
        reportButton(
            "submit_report",
            PulseIntent.Send,
            itemId,
            mapOf("sensitive" to sensitive, "tradeHappened" to tradeHappened),
        )
}
