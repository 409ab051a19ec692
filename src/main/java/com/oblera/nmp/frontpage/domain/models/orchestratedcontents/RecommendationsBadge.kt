/*
 * Labelled badge for a recommendation whose style falls back to INFO when omitted.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

public data class RecommendationsBadge(
    val label: String,
    val style: RecommendationsBadgeStyle = RecommendationsBadgeStyle.INFO,
)
