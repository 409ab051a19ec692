/*
 * Defines the closed set of analytics events the front page can report, as variants of one sealed
 * interface, so a `when` over them can be exhaustive. Content-card events carry the whole card,
 * recommendation events carry a tracking map, and transaction-feed events carry ad identifiers.
 */
package com.oblera.nmp.frontpage.ui

import no.fenrivex.promotions.contentcard.models.ContentCard

sealed interface FrontPageTracking {
    /**
     * Events without a payload are data objects, so each is one instance that compares equal to
     * itself.
     */
    data object ViewFrontPage : FrontPageTracking
    /**
     * The map is untyped, so the compiler checks none of its keys or values.
     */
    data class RecommendationItemDisplayed(val pulseTrackingView: Map<String, Any>) : FrontPageTracking
    data class RecommendationItemClicked(val pulseTrackingClick: Map<String, Any>) : FrontPageTracking
    data class ContentCardViewed(val contentCard: ContentCard) : FrontPageTracking
    data class ContentCardPrimaryButtonClicked(val contentCard: ContentCard) : FrontPageTracking
    data class ContentCardClicked(val contentCard: ContentCard) : FrontPageTracking
    data class ContentCardBorderlessButtonClicked(val contentCard: ContentCard) : FrontPageTracking
    data class ContentCardDismissed(val contentCard: ContentCard) : FrontPageTracking
    data object OpenSavedSearch : FrontPageTracking
    data object ShowAllSavedSearches : FrontPageTracking
    data class MobilityTransactionFeedViewed(
        val adId: String,
        val adType: String
    ) : FrontPageTracking

    data class MobilityTransactionFeedClicked(
        val adId: String,
        val adType: String
    ) : FrontPageTracking
    /**
     * Unlike the mobility variants, the recommerce events carry no ad type.
     */
    data class RecommerceTransactionFeedViewed(val adId: String) : FrontPageTracking
    data class RecommerceTransactionFeedClicked(
        val adId: String,
        val actionName: String
    ) : FrontPageTracking
}
