package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationItemAdOverlayDto
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationsBadgeDto
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsBadge

/**
 * An ad's overlay becomes its badge, by the same rules as every other badge.
 */
class RecommendationItemAdOverlayConverter(
    private val badgeConverter: RecommendationsBadgeConverter,
) {
    fun toRecommendationsBadge(overlay: RecommendationItemAdOverlayDto?): RecommendationsBadge? =
        overlay?.let { badgeConverter.toRecommendationsBadge(RecommendationsBadgeDto(it.label, it.style)) }
}
