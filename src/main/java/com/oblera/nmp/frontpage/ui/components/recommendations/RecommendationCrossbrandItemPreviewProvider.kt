/*
 * Supplies lists of crossbrand recommendations to Compose previews through
 * PreviewParameterProvider.
 */
package com.oblera.nmp.frontpage.ui.components.recommendations

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationCrossbrand

class RecommendationCrossbrandItemPreviewProvider :
    PreviewParameterProvider<List<RecommendationCrossbrand>> {
    /**
     * The sequence is empty, so a preview bound to this provider gets no values to render.
     */
    override val values: Sequence<List<RecommendationCrossbrand>> = emptySequence()
}
