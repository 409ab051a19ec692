/*
 * Recommendation model pointing at a urlTarget string, with an image, an optional description and
 * an optional badge.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

/**
 * The overridden display key and tracking are passed to the Recommendation constructor unchanged.
 */
public data class RecommendationExternal(
    val recommendationsImage: RecommendationsImage,
    val description: String?,
    val badge: RecommendationsBadge? = null,
    val urlTarget: String,
    override val uniqueDisplayKey: DisplayKey,
    override val pulseTracking: PulseTracking? = null,
) : Recommendation(
    uniqueDisplayKey = uniqueDisplayKey,
    pulseTracking = pulseTracking,
)
