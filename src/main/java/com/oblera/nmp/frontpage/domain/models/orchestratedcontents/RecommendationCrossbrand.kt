/*
 * Describes one crossbrand recommendation with image, headings, target URL and an optional badge
 * and overlay, handing the key and tracking to Recommendation.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

data class RecommendationCrossbrand(
    val image: RecommendationsImage,
    val subheading: String,
    val heading: String,
    val badge: RecommendationsBadge? = null,
    val overlay: RecommendationCrossbrandOverlay? = null,
    val urlTarget: String,
    override val uniqueDisplayKey: DisplayKey,
    override val pulseTracking: PulseTracking? = null,
) : Recommendation(uniqueDisplayKey, pulseTracking)
