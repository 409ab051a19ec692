/*
 * Holds an optional price and text for a crossbrand overlay; both default to null.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

data class RecommendationCrossbrandOverlay(
    val price: Int? = null,
    val text: String? = null,
)
