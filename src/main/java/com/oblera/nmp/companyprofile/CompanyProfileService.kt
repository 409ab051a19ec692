/*
 * Declares Retrofit calls for company profiles: a POST sending a Schema body, and three GETs of
 * the same ad path returning CompanyProfileResult, differing in service header and return type.
 */
package com.oblera.nmp.companyprofile

import arrow.core.Either
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CompanyProfileService {
    @Headers("FINN-GW-Service: COMPANY-PROFILE-MAILER")
    @POST("/mail/realestate-sold-lead")
    fun send(@Body schema: Schema): Completable

    /**
     * Retrofit omits a null adType from the query string; the same holds for the other GETs.
     */
    @Headers("FINN-GW-Service: COMPANY-PROFILE")
    @GET("/public-ad/{adId}")
    fun get(@Path("adId") adId: Long, @Query("adType") adType: String? = null): Single<Response<CompanyProfileResult>>

    /**
     * Same request and header as get, but suspending and returning an Either instead of a Single.
     */
    @Headers("FINN-GW-Service: COMPANY-PROFILE")
    @GET("/public-ad/{adId}")
    suspend fun getSuspend(@Path("adId") adId: Long, @Query("adType") adType: String? = null): Either<Throwable, CompanyProfileResult>

    @Headers("FINN-GW-Service: COMPANY-PROFILE-MB")
    @GET("/public-ad/{adId}")
    fun getMobility(@Path("adId") adId: Long, @Query("adType") adType: String? = null): Single<Response<CompanyProfileResult>>
}
