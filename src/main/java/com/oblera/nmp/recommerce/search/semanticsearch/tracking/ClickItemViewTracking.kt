/*
 * Semantic search tracking event carrying a clicked item's ad id and rank.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.tracking

data class ClickItemViewTracking(
    val adId: String,
    val rank: Int
) : SemanticSearchTrackingEvent
