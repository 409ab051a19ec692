/*
 * Builds front page content for either the first batch or a later batch. The flag picks which
 * recommendations use case to call. That call and the banner placement config fetch run
 * concurrently on the injected dispatcher. When both finish, a failed recommendations result is
 * mapped to an error result, and a successful one is blended with the banner config.
 */
package com.oblera.nmp.frontpage.domain.usecases.contentorchestration

import androidx.compose.runtime.internal.StabilityInferred
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContentResult
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsResult
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsSuccess
import com.oblera.nmp.frontpage.domain.usecases.banners.GetBannerInterminglesPlacementConfigUsecase
import com.oblera.nmp.frontpage.domain.usecases.recommendations.GetInitialRecommendationsUseCase
import com.oblera.nmp.frontpage.domain.usecases.recommendations.GetMoreRecommendationsUseCase
import kotlin.reflect.KSuspendFunction0
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

@StabilityInferred(parameters = 0)
class GetOrchestratedContentsUsecase(
    private val getInitialRecommendationsUseCase: GetInitialRecommendationsUseCase,
    private val getMoreRecommendationsUseCase: GetMoreRecommendationsUseCase,
    private val getBannerInterminglesPlacementConfigUsecase: GetBannerInterminglesPlacementConfigUsecase,
    private val mapRecommendationsErrorsResultsUsecase: MapRecommendationsErrorsResultsUsecase,
    private val blendOrchestratedContentsUsecase: BlendOrchestratedContentsUsecase,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val nmpLogWrapper: NmpLogWrapper

) {
    suspend fun execute(initialBatch: Boolean): OrchestratedContentResult {
        nmpLogWrapper.d(TAG, "execute:: initialBatch: $initialBatch")
        // A bound function reference lets the same async block serve both batch kinds; for
        // example, initialBatch = false calls getMoreRecommendationsUseCase.execute.
        val recommendationsFetching: KSuspendFunction0<RecommendationsResult> = if (initialBatch) {
            getInitialRecommendationsUseCase::execute
        } else {
            getMoreRecommendationsUseCase::execute
        }
        // Both async children belong to the withContext scope, so an exception from either fetch
        // cancels the other and is rethrown from execute.
        return withContext(dispatcher) {
            // Recommendations and banner placement config are fetched concurrently
            val recommendationsDeferred = async { recommendationsFetching() }
            val bannersPlacementConfigDeferred = async { getBannerInterminglesPlacementConfigUsecase.execute() }
            val recommendations = recommendationsDeferred.await()
            val bannersPlacementConfigData = bannersPlacementConfigDeferred.await()
            // Any result other than RecommendationsSuccess goes to the error mapper, and the
            // already-fetched banner config is discarded.
            if (recommendations !is RecommendationsSuccess) {
                mapRecommendationsErrorsResultsUsecase.execute(recommendations)
            } else {
                blendOrchestratedContentsUsecase.execute(recommendations, bannersPlacementConfigData)
            }
        }
    }

    companion object {
        private val TAG = "GetOrchestratedContentsUsecase"
    }
}
