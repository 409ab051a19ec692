/*
 * Builds Pulse tracking events for the job smart search screens, covering page views, result
 * clicks, ad detail views, show-more clicks and conversation resets. Each function only builds and
 * returns a PulseEvent from its arguments and fixed labels, and the caller must send it. Every
 * event is finished with withVertical on the job smartSearch vertical, so they all share one
 * vertical tag. The functions hold no state and can be called in any order.
 */
package com.oblera.nmp.job.search.smartsearch.tracking

import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/**
 * Stateless singleton: each call builds a new event with the same fixed labels, so repeated calls
 * give independent events.
 */
object JobSmartSearchTracking {
    /**
     * Takes no arguments, so every call returns the same page view event of type Page.
     */
    fun trackViewSmartSearchPage(): PulseEvent {
        return PulseEvent.viewObject(
            eventObject = PulseEvent.EventObject(
                type = "Page",
                name = "SmartSøk - FINN Jobb"
            )
        ).withVertical(PulseVerticalHelper.Job.smartSearch)
    }

    /**
     * Unlike the plain page view, this nests an ObjectPage of type Search, with a fixed page id,
     * inside the viewed object.
     */
    fun trackViewConversationSmartSearchPage(): PulseEvent {
        return PulseEvent.viewObject(
            eventObject = PulseEvent.EventObject(
                type = "Listing",
                name = "AI Search query",
                page = PulseEvent.ObjectPage(
                    id = "JOB_pv84",
                    type = "Search"
                )
            )
        ).withVertical(PulseVerticalHelper.Job.smartSearch)
    }

    /**
     * Click on an ad shown among the recommendations. The counters give the conversation state at
     * click time and go into the event properties under page.spt:custom keys.
     */
    fun trackClickSearchResultFromSmartSearchRecommendationListing(
        adId: String,
        currentIteration: Int,
        totalIterations: Int,
        modelText: String,
        recommendationAdsCount: Int,
        searchAdsCount: Int,
        showMoreClickNumber: Int
    ): PulseEvent {
        // Differs from trackClickSearchResultFromSmartSearch only in the object name and the fixed
        // target id. The parameters and property keys are the same.
        return PulseEvent.clickObject(
            name = "AI Search result clicked",
            intent = PulseIntent.Open,
            eventObject = PulseEvent.EventObject(
                type = "ListingItem",
                name = "recommendation result",
                properties = mapOf(
                    "page.spt:custom.currentIteration" to currentIteration,
                    "page.spt:custom.modelText" to modelText,
                    "page.spt:custom.recommendationAdsCount" to recommendationAdsCount,
                    "page.spt:custom.searchAdsCount" to searchAdsCount,
                    "page.spt:custom.showMoreClickNumber" to showMoreClickNumber,
                    "page.spt:custom.totalIterations" to totalIterations,
                )
            )
        ).withTarget(
            id = "job:ev122",
            targetType = "ClassifiedAd",
            properties = mapOf(
                "pageType" to "ClassifiedAd",
                "contentId" to adId
            )
        ).withVertical(PulseVerticalHelper.Job.smartSearch)
    }

    /**
     * The ad id goes into the target's contentId property, not the target id, which is a fixed
     * value.
     */
    fun trackClickSearchResultFromSmartSearch(
        adId: String,
        currentIteration: Int,
        totalIterations: Int,
        modelText: String,
        recommendationAdsCount: Int,
        searchAdsCount: Int,
        showMoreClickNumber: Int
    ): PulseEvent {
        return PulseEvent.clickObject(
            name = "AI Search result clicked",
            intent = PulseIntent.Open,
            eventObject = PulseEvent.EventObject(
                type = "ListingItem",
                name = "search result",
                properties = mapOf(
                    "page.spt:custom.currentIteration" to currentIteration,
                    "page.spt:custom.modelText" to modelText,
                    "page.spt:custom.recommendationAdsCount" to recommendationAdsCount,
                    "page.spt:custom.searchAdsCount" to searchAdsCount,
                    "page.spt:custom.showMoreClickNumber" to showMoreClickNumber,
                    "page.spt:custom.totalIterations" to totalIterations,
                )
            )
        ).withTarget(
            id = "job:ev127",
            targetType = "ClassifiedAd",
            properties = mapOf(
                "pageType" to "ClassifiedAd",
                "contentId" to adId
            )
        ).withVertical(PulseVerticalHelper.Job.smartSearch)
    }

    /**
     * Unlike the click events, the target id is the passed adId rather than a fixed value, and no
     * iteration counters are attached.
     */
    fun trackViewAdDetailOnSmartSearch(
        adId: String, adName: String
    ): PulseEvent {
        // Passes an explicit name and the Open intent to viewObject, while the two page view
        // builders set only the event object.
        return PulseEvent.viewObject(
            name = "AI Search result viewed",
            intent = PulseIntent.Open,
            eventObject = PulseEvent.EventObject(
                type = "ListingItem",
                name = "Search result"
            )
        ).withTarget(
            id = adId,
            targetType = "ClassifiedAd",
            properties = mapOf("contentId" to adName)
        ).withVertical(PulseVerticalHelper.Job.smartSearch)
    }

    /**
     * Click on the open action of an expanded ad card. The position is always the literal Search,
     * and the ad name is sent as a target property.
     */
    fun trackOpenAdInListDetailViewSmartSearch(adId: String, adName: String): PulseEvent {
        return PulseEvent.clickObject(
            name = "Open item clicked",
            intent = PulseIntent.Open,
            eventObject = PulseEvent.EventObject(
                type = "ListingItem",
                name = "Expanded ad card",
                properties = mapOf("position" to "Search")
            )
        ).withTarget(
            id = adId,
            targetType = "ClassifiedAd",
            properties = mapOf("name" to adName)
        ).withVertical(PulseVerticalHelper.Job.smartSearch)
    }

    /**
     * Carries only the three paging counters; no target is set because the clicked element is a UI
     * control.
     */
    fun trackClickViewMoreAdsInListDetailViewSmartSearch(
        currentIteration: Int,
        totalIterations: Int,
        showMoreClickNumber: Int
    ): PulseEvent {
        // showMoreClickNumber is used as given, and nothing here increments it, so the caller must
        // pass the updated count.
        return PulseEvent.clickObject(
            name = "Show more ads clicked",
            intent = PulseIntent.Open,
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                name = "Show more ads",
                properties = mapOf(
                    "page.spt:custom.currentIteration" to currentIteration,
                    "page.spt:custom.showMoreClickNumber" to showMoreClickNumber,
                    "page.spt:custom.totalIterations" to totalIterations,
                )
            )
        ).withVertical(PulseVerticalHelper.Job.smartSearch)
    }

    /**
     * Records the conversation state at a reset and takes the same values as the result clicks,
     * minus the ad id.
     */
    fun trackResetSmartSearchConversation(
        currentIteration: Int,
        totalIterations: Int,
        modelText: String,
        recommendationAdsCount: Int,
        searchAdsCount: Int,
        showMoreClickNumber: Int
    ): PulseEvent {
        // Uses the Update intent rather than Open, which sets a reset apart from the opening
        // clicks in this object.
        return PulseEvent.clickObject(
            name = "Reset conversation clicked",
            intent = PulseIntent.Update,
            eventObject = PulseEvent.EventObject(
                type = "UIElement",
                name = "Reset conversation button",
                properties = mapOf(
                    "page.spt:custom.currentIteration" to currentIteration,
                    "page.spt:custom.modelText" to modelText,
                    "page.spt:custom.recommendationAdsCount" to recommendationAdsCount,
                    "page.spt:custom.searchAdsCount" to searchAdsCount,
                    "page.spt:custom.showMoreClickNumber" to showMoreClickNumber,
                    "page.spt:custom.totalIterations" to totalIterations,
                )
            )
        ).withVertical(PulseVerticalHelper.Job.smartSearch)
    }
}
