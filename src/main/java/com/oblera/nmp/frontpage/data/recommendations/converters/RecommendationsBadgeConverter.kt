/*
 * Maps a badge DTO to a RecommendationsBadge, or returns null for a missing or invalid badge. A
 * badge needs a known style and a non-blank label. Each DTO style maps to the domain style of the
 * same name.
 */
package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationsBadgeDto
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationsBadgeStyleDto
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsBadge
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsBadgeStyle

class RecommendationsBadgeConverter(
    private val logger: NmpLogWrapper
) {
    fun toRecommendationsBadge(badge: RecommendationsBadgeDto?): RecommendationsBadge? {
        // The badge is logged before the null check, so absent badges are logged too.
        logger.dLocalOnly(TAG, "toRecommendationsBadge::badge: $badge")
        badge ?: return null
        val style = badge.style
        val label = badge.label
        // A null style, the UNKNOWN style or a blank label all reject the badge; for example label
        // " " with style INFO yields null.
        return if (
            style == null ||
            style == RecommendationsBadgeStyleDto.UNKNOWN ||
            label.isNullOrBlank()
        ) {
            val message = "toRecommendationItemBadge::invalid badge skipped: style=$style, label=$label"
            logger.e(TAG, Exception(message))
            null
        } else {
            // label is used as non-null here because isNullOrBlank excluded null above.
            RecommendationsBadge(
                label = label,
                style = when (style) {
                    RecommendationsBadgeStyleDto.INFO -> RecommendationsBadgeStyle.INFO
                    RecommendationsBadgeStyleDto.SUCCESS -> RecommendationsBadgeStyle.SUCCESS
                    RecommendationsBadgeStyleDto.ERROR -> RecommendationsBadgeStyle.ERROR
                    RecommendationsBadgeStyleDto.WARNING -> RecommendationsBadgeStyle.WARNING
                    RecommendationsBadgeStyleDto.DISABLED -> RecommendationsBadgeStyle.DISABLED
                    RecommendationsBadgeStyleDto.NEUTRAL -> RecommendationsBadgeStyle.NEUTRAL
                    RecommendationsBadgeStyleDto.SPONSORED -> RecommendationsBadgeStyle.SPONSORED
                    RecommendationsBadgeStyleDto.PRICE -> RecommendationsBadgeStyle.PRICE
                    else -> RecommendationsBadgeStyle.NEUTRAL
                }
            )
        }
    }

    private companion object {
        const val TAG = "RecommendationsBadgeConverter"
    }
}
