/*
 * Fetches the initial recommendations batch by delegating to the repository after a local debug
 * log, returning its result, success or error, as is.
 */
package com.oblera.nmp.frontpage.domain.usecases.recommendations

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.datainterfaces.RecommendationsRepository
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsResult

class GetInitialRecommendationsUseCase(
    private val recommendationsRepository: RecommendationsRepository,
    private val nmpLogWrapper: NmpLogWrapper
) {
    /**
     * Error results can later be mapped to orchestrated-content errors by
     * MapRecommendationsErrorsResultsUsecase.
     */
    suspend fun execute(): RecommendationsResult {
        nmpLogWrapper.dLocalOnly(TAG, "execute")
        return recommendationsRepository.getInitialRecommendationsBatch()
    }

    companion object {
        private const val TAG = "GetInitialRecommendationsUseCase"
    }
}
