/*
 * Provides lists of external recommendations as parameters for Compose previews.
 */
package com.oblera.nmp.frontpage.ui.components.recommendations

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationExternal

internal class RecommendationExternalItemPreviewProvider : PreviewParameterProvider<List<RecommendationExternal>> {
    /**
     * Returns an empty sequence, so a bound preview receives no lists.
     */
    override val values: Sequence<List<RecommendationExternal>>
        get() = emptySequence()
}
