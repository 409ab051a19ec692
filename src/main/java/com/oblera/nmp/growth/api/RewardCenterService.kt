/*
 * Declares Retrofit GET endpoints for the reward center, its my-page view, challenge details and
 * the ad-insertion podlet, all sent with the same gateway header. Return types differ per method,
 * so the Retrofit instance needs call adapters for Either and for Single.
 */
package com.oblera.nmp.growth.api

import com.oblera.nmp.growth.data.AdBumpRewardResponse
import arrow.core.Either
import com.oblera.nmp.growth.data.ChallengeDetailsResponse
import com.oblera.nmp.growth.data.MyPageRewardsCenterResponse
import com.oblera.nmp.growth.data.RewardsCenterResponse
import com.oblera.nmp.growth.data.RewardsPodletResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface RewardCenterService {
    /**
     * The header tells the gateway which backend service gets the request, and each method here
     * repeats it.
     */
    @Headers("FINN-GW-SERVICE: RC-GROWTH-SERVICE")
    @GET("/ui/reward-center")
    suspend fun getRewardCenterContent(): Either<Throwable, RewardsCenterResponse>

    /**
     * Unlike its siblings this is not suspend and returns an RxJava Single, so failures arrive
     * through the Single's error path.
     */
    @Headers("FINN-GW-SERVICE: RC-GROWTH-SERVICE")
    @GET("/ui/my-page/reward-center")
    fun getMyPageRewardCenterContent(): Single<MyPageRewardsCenterResponse>

    /**
     * The id fills the path segment; getAdBumpRewardData calls this same path but decodes a
     * different body.
     */
    @Headers("FINN-GW-SERVICE: RC-GROWTH-SERVICE")
    @GET("/ui/reward/challenge/{id}")
    suspend fun getChallengeDetailsContent(@Path("id") id: String): Either<Throwable, ChallengeDetailsResponse>

    @Headers("FINN-GW-SERVICE: RC-GROWTH-SERVICE")
    @GET("/ui/ad-insertion/{adId}")
    suspend fun getRewardsPodlet(@Path(value = "adId") adId: String): Either<Throwable, RewardsPodletResponse>

    /**
     * The ad bump challenge is a challenge too; its page comes as a plain response, so callers
     * check it themselves.
     */
    @Headers("FINN-GW-SERVICE: RC-GROWTH-SERVICE")
    @GET("/ui/reward/challenge/{id}")
    suspend fun getAdBumpRewardData(@Path("id") id: String): Response<AdBumpRewardResponse>
}
