/*
 * Reduces a crossbrand overlay DTO to either a price or a text, or to null when neither is usable.
 * If both are set, the price is kept and the conflict is logged.
 */
package com.oblera.nmp.frontpage.data.recommendations.converters

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationCrossbrandItemOverlayDto
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationCrossbrandOverlay
import no.fenrivex.kotlinext.isNotNullOrEmpty

class RecommendationItemCrossbrandOverlayConverter(
    private val logger: NmpLogWrapper,
) {
    fun toCrossbrandItemOverlay(overlay: RecommendationCrossbrandItemOverlayDto?): RecommendationCrossbrandOverlay? {
        overlay ?: return null
        // Null or blank text with no price means there is nothing to show.
        return if (overlay.text.isNullOrBlank() && overlay.price == null) {
            null
        } else if (overlay.text.isNotNullOrEmpty() && overlay.price != null) {
            // With both present, text is dropped; for example text "Nyhet" with a price yields
            // price only.
            logger.e(TAG, Exception("toCrossbrandItemOverlay:: received 2 competing fields overlay.text & overlay.price, will use overlay.price"))
            RecommendationCrossbrandOverlay(
                price = overlay.price,
                text = null
            )
        } else {
            // This branch holds exactly one of the two values, because the cases with both or
            // neither were handled above.
            RecommendationCrossbrandOverlay(
                price = overlay.price,
                text = overlay.text
            )
        }
    }

    private companion object {
        val TAG: String = RecommendationItemCrossbrandOverlayConverter::class.simpleName.orEmpty()
    }
}
