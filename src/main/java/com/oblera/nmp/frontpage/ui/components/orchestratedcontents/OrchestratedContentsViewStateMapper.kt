/*
 * Turns an orchestrated content result into the feed section's view state in one exhaustive when.
 * Error rows show the error text, or for HTTP errors the status code text, so
 * OrchestratedContentHttpError("500") gives an error row reading "500".
 */
package com.oblera.nmp.frontpage.ui.components.orchestratedcontents

import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentGenericError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentHttpError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentIoError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentResult
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentSuccess

/**
 * IO errors hide the feed. Generic and HTTP errors give the error row, and success the items.
 */
class OrchestratedContentsViewStateMapper {
    /**
     * A null areRecommendationsPersonal counts as not personal, so the success state always holds
     * a Boolean, and the items pass through unchanged. A new result type breaks this when until it
     * is handled.
     */
    fun map(result: OrchestratedContentResult): OrchestratedContentsViewState = when (result) {
        is OrchestratedContentGenericError -> OrchestratedContentsViewState.OrchestratedContentsErrorViewState(result.error)
        is OrchestratedContentHttpError -> OrchestratedContentsViewState.OrchestratedContentsErrorViewState(result.errorCode)
        is OrchestratedContentIoError -> OrchestratedContentsViewState.OrchestratedContentsHiddenState
        is OrchestratedContentSuccess -> OrchestratedContentsViewState.OrchestratedContentsSuccessViewState(
            isPersonal = result.areRecommendationsPersonal ?: false,
            items = result.items,
        )
    }
}
