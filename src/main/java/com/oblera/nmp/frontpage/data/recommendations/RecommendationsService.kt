package com.oblera.nmp.frontpage.data.recommendations

import arrow.core.Either
import com.oblera.nmp.frontpage.data.recommendations.dtos.RecommendationsResultDto
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The front page content feed. The first batch comes from the feed endpoint; later batches from
 * the fetch-more paths of the earlier responses. sessionId is the Pulse environment id.
 */
interface RecommendationsService {
    @Headers("FINN-GW-Service: RECOMMENDATIONS")
    @GET("content-feed/frontpage")
    suspend fun getRecommendationsSuspend(
        @Query("sessionId") sessionId: String?,
    ): Either<Throwable, RecommendationsResultDto>

    @Headers("FINN-GW-Service: RECOMMENDATIONS")
    @GET
    suspend fun fetchMoreSuspend(
        @Url url: String,
        @Query("sessionId") sessionId: String?,
    ): Either<Throwable, RecommendationsResultDto>
}
