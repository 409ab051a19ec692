/*
 * Builds the Pulse events of the job market front page for the caller to send. They cover a page
 * view, the AI summary view and its view-ad click, the smart search click, and the view and click
 * of the work situation hero. Each builder tags its event with the Job vertical through
 * withVertical.
 */
package no.fenrivex.android.candidateprofile.marketfront.tracking

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/**
 * Builders for the job market front page events, all under the Job vertical.
 */
object JobMarketFrontPageTracking {

    /**
     * Uses object type Page, unlike the UIElement objects of the other events.
     */
    fun trackJobMarketFrontPageView() = PulseEvent.viewObject(
        intent = PulseIntent.View,
        name = "Job market front page",
        eventObject = PulseEvent.EventObject(id = "job_market_front", type = "Page", name = "Job market front page")
    ).withVertical(PulseVerticalHelper.Job.job)

    /**
     * The ad id is appended to the object id, so each ad's summary is told apart; for example,
     * adId 123 gives job_ai_summary:123.
     */
    fun trackAISummaryView(adId: String) = PulseEvent.viewObject(
        intent = PulseIntent.View,
        name = "AI summary",
        eventObject = PulseEvent.EventObject(id = "job_ai_summary:$adId", type = "UIElement", name = "AI summary")
    ).withVertical(PulseVerticalHelper.Job.job)

    /**
     * Click event with intent Open and element type Button; its id carries the ad id in the same
     * way as the summary view.
     */
    fun trackAISummaryViewAd(adId: String) = PulseEvent.clickObject(
        intent = PulseIntent.Open,
        name = "View ad from AI summary",
        eventObject = PulseEvent.EventObject(id = "job_ai_summary_view_ad:$adId", type = "UIElement", name = "View ad", elementType = "Button")
    ).withVertical(PulseVerticalHelper.Job.job)

    fun trackClickOnSmartSearchButton() = PulseEvent.clickObject(
        intent = PulseIntent.Open,
        name = "Smart search",
        eventObject = PulseEvent.EventObject(id = "job_market_front_smart_search", type = "UIElement", name = "Smart search", elementType = "Button")
    ).withVertical(PulseVerticalHelper.Job.job)

    /**
     * The view and the click of the work situation hero share the object id
     * job_market_front_work_situation. They differ in event kind, in intent (View here, Create in
     * the click) and in the click's Button element type.
     */
    fun trackHeroWorkSituationView() = PulseEvent.viewObject(
        intent = PulseIntent.View,
        name = "Work situation",
        eventObject = PulseEvent.EventObject(id = "job_market_front_work_situation", type = "UIElement", name = "Work situation")
    ).withVertical(PulseVerticalHelper.Job.job)

    fun trackHeroWorkSituationClick() = PulseEvent.clickObject(
        intent = PulseIntent.Create,
        name = "Work situation",
        eventObject = PulseEvent.EventObject(id = "job_market_front_work_situation", type = "UIElement", name = "Work situation", elementType = "Button")
    ).withVertical(PulseVerticalHelper.Job.job)
}
