/*
 * Forwards front page recommendation work to injected collaborators. One use case fetches the
 * initial result and another fetches more results. A mapper combines a result with optional
 * advertising data into view state, and a tracker takes the tracking context and events. The class
 * keeps no state, so call order is left to callers and collaborators.
 */
package com.oblera.nmp.frontpage.ui.interactors

import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.frontpage.domain.models.recommendations.RecommendationsResult
import com.oblera.nmp.frontpage.domain.usecases.recommendations.GetInitialRecommendationsUseCase
import com.oblera.nmp.frontpage.domain.usecases.recommendations.GetMoreRecommendationsUseCase
import com.oblera.nmp.frontpage.tracking.RecommendationsTracker
import com.oblera.nmp.frontpage.ui.components.recommendations.RecommendationsViewState
import com.oblera.nmp.frontpage.ui.components.recommendations.RecommendationsViewStateMapper

class RecommendationsInteractor(
        private val getInitialRecommendationsUseCase: GetInitialRecommendationsUseCase,
        private val getMoreRecommendationsUseCase: GetMoreRecommendationsUseCase,
        private val recommendationsViewStateMapper: RecommendationsViewStateMapper,
        private val recommendationsTracker: RecommendationsTracker
) {

    /**
     * Both fetch methods may return null, but the mapper needs a non-null result, so callers must
     * check the result before mapping it.
     */
    suspend fun getInitialRecommendations(forceRefreshLocaleCache: Boolean): RecommendationsResult? =
            getInitialRecommendationsUseCase.execute(forceRefreshLocaleCache)

    suspend fun getMoreRecommendations(): RecommendationsResult? =
            getMoreRecommendationsUseCase.execute()

    fun mapRecommendationsViewState(
            recommendationsResult: RecommendationsResult,
            advertisingObjectData: List<AdvertisingData>?
    ): RecommendationsViewState = recommendationsViewStateMapper.map(recommendationsResult, advertisingObjectData)

    /**
     * The context map may be null, and it is passed to the tracker as is.
     */
    fun setTrackingContext(trackingContext: Map<String, Any>?) =
            recommendationsTracker.setTrackingContext(trackingContext)

    fun trackAnyEvent(pulseTracking: Map<String, Any>) =
            recommendationsTracker.trackAnyEvent(pulseTracking)

}
