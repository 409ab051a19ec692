/*
 * Retrofit interface for the review endpoints, and every call sends the same gateway header
 * constant. The token and item lookups are suspend functions returning Either, so the result holds
 * either a Throwable or the response. Candidates, trade state and trade creation return RxJava
 * Singles, which make the request only when subscribed.
 */
package no.fenrivex.trust.core.service

import arrow.core.Either
import io.reactivex.Single
import no.fenrivex.trust.core.model.CreateTradeResponse
import no.fenrivex.trust.core.model.ReviewCandidates
import no.fenrivex.trust.core.model.TradeState
import no.fenrivex.trust.core.model.UserTokenResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ReviewRunwayService {

    @POST("public/userToken")
    @Headers(REVIEW_RUNWAY_HEADER)
    suspend fun getUserToken(): Either<Throwable, UserTokenResponse>

    /**
     * Here adId is a string path segment, while the Rx calls take it as a Long query parameter.
     */
    @GET("public/itemWithProfile/{adId}")
    @Headers(REVIEW_RUNWAY_HEADER)
    suspend fun itemWithProfile(
        @Header("X-Client-ID") clientId: String,
        @Path("adId") adId: String,
    ): Either<Throwable, ItemWithProfileResponse>

    @GET("public/reviewCandidates")
    @Headers(REVIEW_RUNWAY_HEADER)
    fun getReviewCandidates(@Query("adId") adId: Long): Single<ReviewCandidates>

    @GET("public/tradeState")
    @Headers(REVIEW_RUNWAY_HEADER)
    fun getTradeState(@Query("adId") adId: Long): Single<TradeState>

    @POST("public/trade")
    @Headers(REVIEW_RUNWAY_HEADER)
    fun createTrade(@Query("rateeId") rateeId: Long, @Query("adId") adId: Long): Single<CreateTradeResponse>
}

private const val REVIEW_RUNWAY_HEADER = "FINN-GW-SERVICE: REVIEW-RUNWAY"
