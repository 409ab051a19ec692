/*
 * Converts the domain badge style into the design system's WarpBadgeStyle, one constant for each,
 * with no fallback.
 */
package com.oblera.nmp.frontpage.ui.components.recommendations

import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsBadgeStyle
import com.oblera.nmp.warp.components.WarpBadgeStyle

/**
 * Maps the badge style of a recommendation to the Warp badge style of the same name.
 */
class RecommendationsBadgeStyleMapper {
    /**
     * The when has no else branch, so a new RecommendationsBadgeStyle constant fails to compile
     * here until it is mapped.
     */
    fun toWarpBadgeStyle(badgeStyle: RecommendationsBadgeStyle): WarpBadgeStyle = when (badgeStyle) {
        RecommendationsBadgeStyle.INFO -> WarpBadgeStyle.Info
        RecommendationsBadgeStyle.SUCCESS -> WarpBadgeStyle.Success
        RecommendationsBadgeStyle.ERROR -> WarpBadgeStyle.Error
        RecommendationsBadgeStyle.WARNING -> WarpBadgeStyle.Warning
        RecommendationsBadgeStyle.DISABLED -> WarpBadgeStyle.Disabled
        RecommendationsBadgeStyle.NEUTRAL -> WarpBadgeStyle.Neutral
        RecommendationsBadgeStyle.SPONSORED -> WarpBadgeStyle.Sponsored
        RecommendationsBadgeStyle.PRICE -> WarpBadgeStyle.Price
    }
}
