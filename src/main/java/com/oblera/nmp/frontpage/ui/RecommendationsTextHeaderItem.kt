/*
 * Composes the recommendations text header as a lazy grid item. It tells the header whether the
 * recommendations are personal.
 */
package com.oblera.nmp.frontpage.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewState
import com.oblera.nmp.frontpage.ui.components.recommendations.RecommendationsTextHeader

internal class RecommendationsTextHeaderItem(
    private val orchestratedContentsViewState: OrchestratedContentsViewState
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        // This requires the success view state. Any other OrchestratedContentsViewState makes the
        // cast throw ClassCastException, so create this item only once loading has succeeded.
        RecommendationsTextHeader(
            (orchestratedContentsViewState as OrchestratedContentsViewState.OrchestratedContentsSuccessViewState)
                .isPersonal
        )
    }
}
