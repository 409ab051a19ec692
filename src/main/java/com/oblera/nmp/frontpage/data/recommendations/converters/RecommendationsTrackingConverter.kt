/*
 * Extracts the click and view pulse events from a recommendations tracking DTO into a
 * PulseTracking and drops null values from each event map. It returns null when the DTO or its
 * recommendation list is null. A missing event is logged locally and passed on as null.
 */
package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationsPulseDto
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.PulseTracking
import no.fenrivex.android.track.PulseTrackerHelper.Companion.isPulseEventOfType

class RecommendationsTrackingConverter(private val logger: NmpLogWrapper) {
    fun toFrontPageTracking(trackingDto: RecommendationsPulseDto?): PulseTracking? {
        val recommendationsPulse = trackingDto?.recommendation ?: return null

        // find returns the first event of the type, so later events of the same type are ignored.
        val trackClick = recommendationsPulse.find { single -> single.isPulseEventOfType("click") } ?: run {
            logger.dLocalOnly("RecommendationsTrackingConverter", "toFrontPageTracking::NO CLICK TRACKING FOUND")
            null
        }

        val trackImpression = recommendationsPulse.find { single -> single.isPulseEventOfType("view") } ?: run {
            logger.dLocalOnly("RecommendationsTrackingConverter", "toFrontPageTracking::NO VIEW TRACKING FOUND")
            null
        }
        // Both fields can be null together when neither event is present, and a PulseTracking is
        // still returned in that case.
        return PulseTracking(trackClick?.withoutNullValues(), trackImpression?.withoutNullValues())
    }
}

/**
 * Pulse events are tracked as maps of non-null values; null entries carry nothing and are left out.
 */
private fun Map<String, Any?>.withoutNullValues(): Map<String, Any> =
    buildMap { this@withoutNullValues.forEach { (key, value) -> if (value != null) put(key, value) } }
