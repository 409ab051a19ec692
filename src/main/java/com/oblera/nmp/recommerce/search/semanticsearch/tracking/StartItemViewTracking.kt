package com.oblera.nmp.recommerce.search.semanticsearch.tracking

/**
 * Sent when a result item becomes visible.
 */
data class StartItemViewTracking(
    val adId: String,
    val rank: Int
) : SemanticSearchTrackingEvent
