package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationsPulseDto
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.PulseTracking
import no.fenrivex.android.track.PulseTrackerHelper

class RecommendationsTrackingConverter(private val logger: NmpLogWrapper) {
    fun toFrontPageTracking(trackingDto: RecommendationsPulseDto?): PulseTracking? {
        // A missing DTO or missing event list gives no tracking. Otherwise a PulseTracking is
        // returned even if both events are missing.
        val recommendationsPulse = trackingDto?.recommendation ?: return null

        // Only the first click event is used, and any later duplicates are ignored. If none is
        // found it is logged locally and stays null.
        val trackClick = recommendationsPulse.find { single -> PulseTrackerHelper.isPulseEventOfType(single, "click") } ?: run {
            logger.dLocalOnly("RecommendationsTrackingConverter", "toFrontPageTracking::NO CLICK TRACKING FOUND")
            null
        }

        val trackImpression = recommendationsPulse.find { single -> PulseTrackerHelper.isPulseEventOfType(single, "view") } ?: run {
            logger.dLocalOnly("RecommendationsTrackingConverter", "toFrontPageTracking::NO VIEW TRACKING FOUND")
            null
        }
        return PulseTracking(trackClick, trackImpression)
    }
}
