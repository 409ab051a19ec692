/*
 * Provides lists of Nmp recommendations as parameters for Compose previews.
 */
package com.oblera.nmp.frontpage.ui.components.recommendations

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationNmp

internal class RecommendationNmpItemPreviewProvider : PreviewParameterProvider<List<RecommendationNmp>> {
    /**
     * Returns an empty sequence, so a bound preview receives no lists.
     */
    override val values: Sequence<List<RecommendationNmp>>
        get() = emptySequence()
}
