/*
 * Declares the Retrofit calls for ad summaries and ad actions, each tagged with a gateway service
 * header. Search is offered twice with identical query parameters: once as a suspending call
 * returning Either, once as an Rx Single.
 */
package com.oblera.nmp.foundation.adinput.managead

import arrow.core.Either
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface AdSummaryService {
    @Headers("FINN-GW-SERVICE: AD-SUMMARIES")
    @GET("{adId}")
    fun getUserAd(@Path("adId") adId: Long): Observable<AdSummaryResult>

    @Headers("FINN-GW-SERVICE: AD-ACTION")
    @PUT
    fun performPutAdAction(@Url url: String?): Completable

    @Headers("FINN-GW-SERVICE: AD-ACTION")
    @DELETE
    fun performDeleteAdAction(@Url url: String?): Completable

    /**
     * Paging uses offset and limit; with the defaults, the first page covers results 0 through 49.
     */
    @GET("search")
    @Headers("FINN-GW-SERVICE: AD-SUMMARIES")
    suspend fun getUserAdsEither(
        @Query("phrase") query: String? = null,
        @Query("facet") facet: String? = null,
        @Query("offset") offset: Int = 0,
        @Query("limit") pageSize: Int = PAGE_SIZE,
    ): Either<Throwable, AdSummariesResult>

    @GET("search")
    @Headers("FINN-GW-SERVICE: AD-SUMMARIES")
    fun getUserAds(
        @Query("phrase") query: String? = null,
        @Query("facet") facet: String? = null,
        @Query("offset") offset: Int = 0,
        @Query("limit") pageSize: Int = PAGE_SIZE,
    ): Single<AdSummariesResult>

    companion object {
        const val PAGE_SIZE = 50
    }
}
