/*
 * Fetches orchestrated front page contents through a use case and maps the result to view state.
 * Fetching suspends and mapping does not. The caller makes the two calls separately and passes the
 * fetched result into the mapper.
 */
package com.oblera.nmp.frontpage.ui.interactors

import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentResult
import com.oblera.nmp.frontpage.domain.usecases.contentorchestration.GetOrchestratedContentsUsecase
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewState
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewStateMapper

class OrchestratedContentsInteractor(
    private val getOrchestratedContentsUsecase: GetOrchestratedContentsUsecase,
    private val orchestratedContentsViewStateMapper: OrchestratedContentsViewStateMapper,
) {
    fun mapOrchestratedContentsViewState(orchestratedContentResult: OrchestratedContentResult): OrchestratedContentsViewState {
        return orchestratedContentsViewStateMapper.map(orchestratedContentResult)
    }

    /**
     * initialBatch is passed to the use case unchanged, so its effect on the request is decided
     * there. Callers choose true or false per request.
     */
    suspend fun getOrchestratedContents(
        initialBatch: Boolean,
    ): OrchestratedContentResult {
        return getOrchestratedContentsUsecase.execute(initialBatch)
    }
}
