package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.frontpage.data.recommendations.dtos.ExternalOverlayStyle
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.ExternalOverlay
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationExternalOverlayStyle

class DiscoveryExternalOverlayConverter {

    /**
     * Returns null when the overlay is null or its label is null or blank. No overlay is built
     * without visible text.
     */
    fun toFrontPageExternalOverlay(
        overlay: com.oblera.nmp.frontpage.data.recommendations.dtos.ExternalOverlay?
    ): ExternalOverlay? {
        return overlay?.label?.takeIf { it.isNotBlank() }?.let {
            ExternalOverlay(
                label = overlay.label,
                style = when (overlay.style) {
                    ExternalOverlayStyle.SUCCESS -> RecommendationExternalOverlayStyle.SUCCESS
                    ExternalOverlayStyle.ERROR -> RecommendationExternalOverlayStyle.ERROR
                    ExternalOverlayStyle.WARNING -> RecommendationExternalOverlayStyle.WARNING
                    ExternalOverlayStyle.TRANSPARENT -> RecommendationExternalOverlayStyle.TRANSPARENT
                    ExternalOverlayStyle.DISABLED -> RecommendationExternalOverlayStyle.DISABLED
                    ExternalOverlayStyle.DEFAULT -> RecommendationExternalOverlayStyle.DEFAULT
                    ExternalOverlayStyle.SPONSORED -> RecommendationExternalOverlayStyle.SPONSORED
                    // A missing style is shown as DEFAULT.
                    null -> RecommendationExternalOverlayStyle.DEFAULT
                }
            )
        }
    }
}
