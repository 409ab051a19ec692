/*
 * Badge styles of a recommendation; RecommendationsBadgeStyleMapper turns each into a Warp style.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

enum class RecommendationsBadgeStyle {
    INFO,
    SUCCESS,
    ERROR,
    WARNING,
    DISABLED,
    NEUTRAL,
    SPONSORED,
    PRICE,
}
