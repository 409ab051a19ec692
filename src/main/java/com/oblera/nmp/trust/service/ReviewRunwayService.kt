package com.oblera.nmp.trust.service

import arrow.core.Either
import com.oblera.nmp.trust.service.response.CreateTradeResponse
import com.oblera.nmp.trust.service.response.ReviewCandidates
import com.oblera.nmp.trust.service.response.TradeState
import com.oblera.nmp.trust.service.response.UserTokenResponse
import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The review runway: the trust token of the user, and the trade (and its buyers) behind an ad.
 */
interface ReviewRunwayService {
    @POST("public/userToken")
    @Headers(REVIEW_RUNWAY_HEADER)
    suspend fun getUserToken(): Either<Throwable, UserTokenResponse>

    /**
     * The same call as getUserToken, for callers that have to block on it.
     */
    @POST("public/userToken")
    @Headers(REVIEW_RUNWAY_HEADER)
    fun getUserTokenCall(): Call<UserTokenResponse>

    @GET("public/reviewCandidates")
    @Headers(REVIEW_RUNWAY_HEADER)
    fun getReviewCandidates(@Query("adId") adId: Long): Single<ReviewCandidates>

    @GET("public/reviewCandidates")
    @Headers(REVIEW_RUNWAY_HEADER)
    suspend fun getCoroutinesReviewCandidates(@Query("adId") adId: Long): ReviewCandidates

    @GET("public/tradeState")
    @Headers(REVIEW_RUNWAY_HEADER)
    fun getTradeState(@Query("adId") adId: Long): Single<TradeState>

    @POST("public/trade")
    @Headers(REVIEW_RUNWAY_HEADER)
    fun createTrade(@Query("rateeId") rateeId: Long, @Query("adId") adId: Long): Single<CreateTradeResponse>
}

private const val REVIEW_RUNWAY_HEADER = "FINN-GW-SERVICE: REVIEW-RUNWAY"
