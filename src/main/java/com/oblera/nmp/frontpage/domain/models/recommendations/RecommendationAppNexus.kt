/*
 * Describes an advertising recommendation at a position, with optional advertising data and
 * tracking.
 */
package com.oblera.nmp.frontpage.domain.models.recommendations

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData

/**
 * Passes its display key and tracking up to Recommendation.
 */
data class RecommendationAppNexus(
    val position: Int,
    val requestAdvertCategories: Map<String, String>,
    val advertisingData: AdvertisingData? = null,
    override val uniqueDisplayKey: DisplayKey,
    override val pulseTracking: PulseTracking? = null,
) : Recommendation(uniqueDisplayKey, pulseTracking)
