/*
 * Recommendation model for an ad identified by adId and PulseVertical, with an image and an
 * optional price, location and shipping label.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * Price and location have no default, so callers must pass them, even as null.
 */
public data class RecommendationNmp(
    val adId: Long,
    val pulseVertical: PulseVertical,
    val description: String?,
    val recommendationsImage: RecommendationsImage,
    val price: RecommendationNmpPrice?,
    val location: String?,
    val badge: RecommendationsBadge? = null,
    val shippingOptionLabel: String? = null,
    override val uniqueDisplayKey: DisplayKey,
    override val pulseTracking: PulseTracking? = null,
) : Recommendation(
    uniqueDisplayKey = uniqueDisplayKey,
    pulseTracking = pulseTracking,
)
