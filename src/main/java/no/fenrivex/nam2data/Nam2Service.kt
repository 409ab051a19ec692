/*
 * Retrofit interface that fetches one ad's view data by numeric id from the same adview/{adId}
 * path, returned as an RxJava Single, a suspend Either or a full Response.
 */
package no.fenrivex.nam2data

import arrow.core.Either
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface Nam2Service {

    @Headers("FINN-GW-SERVICE: NAM2")
    @GET("adview/{adId}")
    fun getAdView(@Path("adId") adId: Long): Single<AdViewData>

    @Headers("FINN-GW-SERVICE: NAM2")
    @GET("adview/{adId}")
    suspend fun getAdViewSuspend(@Path("adId") adId: Long): Either<Throwable, AdViewData>

    /**
     * Keeps the whole Retrofit Response, so callers can read the HTTP status and headers as well
     * as the parsed body.
     */
    @Headers("FINN-GW-SERVICE: NAM2")
    @GET("adview/{adId}")
    fun getAdViewWithResponse(@Path("adId") adId: Long): Single<Response<AdViewData>>

    /**
     * Uses the same path with a different header value, and parses the body as
     * RecommerceAdViewData.
     */
    @Headers("FINN-GW-SERVICE: ADVIEW-PROVIDER-RC")
    @GET("adview/{adId}")
    suspend fun getRecommerceAdViewSuspend(@Path("adId") adId: Long): Either<Throwable, RecommerceAdViewData>
}
