package com.oblera.nmp.mobility.landingpage.domain.models

/**
 * Mobility landing page recommendations with an optional [trackingContext].
 */
data class MobilityLandingPageRecommendation(
    val header: String? = null,
    val items: List<MobilityRecommendation>? = null,
    val trackingContext: Map<String, Any>? = null

)
