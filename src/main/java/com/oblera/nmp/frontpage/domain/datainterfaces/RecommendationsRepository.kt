package com.oblera.nmp.frontpage.domain.datainterfaces

import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsResult

/**
 * Recommendations of the front page feed: the first batch, then the next batch on each call.
 */
interface RecommendationsRepository {
    suspend fun getInitialRecommendationsBatch(): RecommendationsResult

    suspend fun fetchNextRecommendationsBatch(): RecommendationsResult
}
