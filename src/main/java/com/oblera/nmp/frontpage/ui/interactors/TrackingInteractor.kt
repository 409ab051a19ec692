/*
 * Routes front page tracking events to the tracker that owns each kind of event.
 * handleTrackingEvent switches on the FrontPageTracking type and forwards the event's fields.
 * Content card events go to the content card tracker and the page view goes to the front page
 * tracker. Recommendation events go to the recommendations tracker, saved search events to the
 * saved searches tracker, and transaction feed events to the transaction journey tracker. A
 * context map for recommendation tracking is set separately through
 * setRecommendationsTrackingContext.
 */
package com.oblera.nmp.frontpage.ui.interactors

import com.oblera.nmp.frontpage.tracking.ContentCardTracker
import com.oblera.nmp.frontpage.tracking.FrontPageTracker
import com.oblera.nmp.frontpage.tracking.RecommendationsTracker
import com.oblera.nmp.frontpage.tracking.SavedSearchesTracker
import com.oblera.nmp.frontpage.tracking.TransactionJourneyTracker
import com.oblera.nmp.frontpage.ui.FrontPageTracking

class TrackingInteractor(
    private val contentCardTracker: ContentCardTracker,
    private val frontPageTracker: FrontPageTracker,
    private val recommendationsTracker: RecommendationsTracker,
    private val savedSearchesTracker: SavedSearchesTracker,
    private val transactionJourneyTracker: TransactionJourneyTracker,
) {
    /**
     * Forwards the map, which may be null, unchanged to the recommendations tracker. This class
     * keeps no copy of it.
     */
    fun setRecommendationsTrackingContext(
        trackingContext: Map<String, Any>?,
    ) = recommendationsTracker.setTrackingContext(trackingContext)

    /**
     * Each branch makes exactly one tracker call. Every content card branch sends the card's id
     * and its cardLocation.stringValue.
     */
    internal fun handleTrackingEvent(trackingEvent: FrontPageTracking) {
        when (trackingEvent) {
            is FrontPageTracking.ContentCardBorderlessButtonClicked -> {
                // Borderless button clicks and primary button clicks (the branch further down)
                // both send buttonClicked = true. The tracker therefore gets identical arguments
                // for the two.
                contentCardTracker.trackClickOnContentCard(
                    cardId = trackingEvent.contentCard.id,
                    cardLocation = trackingEvent.contentCard.cardLocation.stringValue,
                    buttonClicked = true,
                )
            }

            is FrontPageTracking.ContentCardClicked -> {
                // A click on the card itself rather than on one of its buttons is recorded with
                // buttonClicked = false.
                contentCardTracker.trackClickOnContentCard(
                    cardId = trackingEvent.contentCard.id,
                    cardLocation = trackingEvent.contentCard.cardLocation.stringValue,
                    buttonClicked = false,
                )
            }

            is FrontPageTracking.ContentCardDismissed -> {
                contentCardTracker.trackDismissContentCard(
                    cardId = trackingEvent.contentCard.id,
                    cardLocation = trackingEvent.contentCard.cardLocation.stringValue,
                )
            }

            is FrontPageTracking.ContentCardPrimaryButtonClicked -> {
                contentCardTracker.trackClickOnContentCard(
                    cardId = trackingEvent.contentCard.id,
                    cardLocation = trackingEvent.contentCard.cardLocation.stringValue,
                    buttonClicked = true,
                )
            }

            is FrontPageTracking.ContentCardViewed -> {
                contentCardTracker.trackViewContentCard(
                    cardId = trackingEvent.contentCard.id,
                    cardLocation = trackingEvent.contentCard.cardLocation.stringValue,
                )
            }

            // ViewFrontPage, OpenSavedSearch and ShowAllSavedSearches are matched as single values
            // rather than with is, and they have no fields to forward.
            FrontPageTracking.ViewFrontPage -> {
                frontPageTracker.trackViewFrontpage()
            }

            is FrontPageTracking.RecommendationItemClicked -> {
                // Clicks and displays both go through trackAnyEvent. Only the payload differs: the
                // click payload here, and the view payload for displays.
                recommendationsTracker.trackAnyEvent(pulseTracking = trackingEvent.pulseTrackingClick)
            }

            is FrontPageTracking.RecommendationItemDisplayed -> {
                recommendationsTracker.trackAnyEvent(pulseTracking = trackingEvent.pulseTrackingView)
            }

            FrontPageTracking.OpenSavedSearch -> {
                savedSearchesTracker.trackOpenSavedSearch()
            }

            FrontPageTracking.ShowAllSavedSearches -> {
                savedSearchesTracker.trackClickSeeAllSavedSearches()
            }

            is FrontPageTracking.RecommerceTransactionFeedClicked -> {
                // Recommerce clicks send the ad id and action name, while the recommerce view
                // sends only the ad id. Both mobility events send the ad id and ad type.
                transactionJourneyTracker.trackClickFrontPageTransactionJourneyRecommerce(
                    trackingEvent.adId,
                    trackingEvent.actionName,
                )
            }

            is FrontPageTracking.RecommerceTransactionFeedViewed -> {
                transactionJourneyTracker.trackViewFrontPageTransactionJourneyRecommerce(
                    trackingEvent.adId,
                )
            }

            is FrontPageTracking.MobilityTransactionFeedClicked -> {
                transactionJourneyTracker.trackClickFrontPageTransactionJourneyMobility(
                    trackingEvent.adId,
                    trackingEvent.adType,
                )
            }

            is FrontPageTracking.MobilityTransactionFeedViewed -> {
                transactionJourneyTracker.trackViewFrontPageTransactionJourneyMobility(
                    trackingEvent.adId,
                    trackingEvent.adType,
                )
            }
        }
    }
}
