/*
 * Optional label plus a style that defaults to DEFAULT.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

data class ExternalOverlay(
    val label: String? = null,
    val style: RecommendationExternalOverlayStyle = RecommendationExternalOverlayStyle.DEFAULT,
)
