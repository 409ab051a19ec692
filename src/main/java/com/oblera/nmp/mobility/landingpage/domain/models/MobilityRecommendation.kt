package com.oblera.nmp.mobility.landingpage.domain.models

/**
 * One recommended ad on the landing page.
 */
data class MobilityRecommendation(
    val itemId: Long? = null,
    val title: String? = null,
    val metaDataHint: String? = null,
    val type: String? = null,
    val price: String? = null,
    val imageUrl: String? = null,
    val tracking: PulseTracking? = null,
)
