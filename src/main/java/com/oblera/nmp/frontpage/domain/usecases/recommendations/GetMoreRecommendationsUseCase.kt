/*
 * Requests the next recommendations batch from the repository after a local debug log and returns
 * the result as is. No paging state is passed, so which batch comes next is left entirely to the
 * repository.
 */
package com.oblera.nmp.frontpage.domain.usecases.recommendations

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.datainterfaces.RecommendationsRepository
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsResult

class GetMoreRecommendationsUseCase(
    private val recommendationsRepository: RecommendationsRepository,
    private val nmpLogWrapper: NmpLogWrapper
) {
    suspend fun execute(): RecommendationsResult {
        nmpLogWrapper.dLocalOnly(TAG, "execute")
        return recommendationsRepository.fetchNextRecommendationsBatch()
    }

    companion object {
        private const val TAG = "GetMoreRecommendationsUseCase"
    }
}
