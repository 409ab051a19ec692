/*
 * Overlay styles of an external recommendation, as the domain layer's own enum.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

enum class RecommendationExternalOverlayStyle {
    SUCCESS,
    ERROR,
    WARNING,
    TRANSPARENT,
    DISABLED,
    DEFAULT,
    SPONSORED,
}
