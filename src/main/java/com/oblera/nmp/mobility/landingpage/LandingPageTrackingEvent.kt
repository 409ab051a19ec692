/*
 * Models the landing page's tracking events as one sealed hierarchy, so a handler can match every
 * event kind exhaustively.
 */
package com.oblera.nmp.mobility.landingpage

import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmTrackingData

sealed interface LandingPageTrackingEvent {
    data class LandingPageViewEvent(val viewEvent: Map<String, Any>) : LandingPageTrackingEvent
    data class CategoryClick(val clickEvent: Map<String, Any>) : LandingPageTrackingEvent
    data class CollectionClick(val clickEvent: Map<String, Any>) : LandingPageTrackingEvent
    /**
     * Recommendation items get separate view and click events, each with its own untyped map
     * payload.
     */
    data class RecommendationItemViewEvent(val viewEvent: Map<String, Any>) :
        LandingPageTrackingEvent

    data class RecommendationItemClickEvent(val clickEvent: Map<String, Any>) :
        LandingPageTrackingEvent
    /**
     * These two wrap TjmTrackingData rather than a map.
     */
    data class TjmViewEvent(val data: TjmTrackingData) : LandingPageTrackingEvent
    data class TjmClickEvent(val data: TjmTrackingData) : LandingPageTrackingEvent
}
