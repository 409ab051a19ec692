/*
 * Declares the Retrofit endpoints that load an ad with its input model, create a new ad of a given
 * type, and update an ad's values. The load and create calls are suspend functions that return an
 * Either, with a Throwable on the left, while update returns an RxJava Observable of the raw
 * Response.
 */
package com.oblera.nmp.foundation.adinput.admodel

import arrow.core.Either
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputModelAndData
import com.oblera.nmp.foundation.adinput.admodel.model.AdInputResult
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Handles API calls for AdInput
 */
interface AdInputEditorService {

    /**
     * Retrieves an ad together with its AdModel
     */
    @GET("ad/withModel/{adId}")
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    suspend fun getAdWithModel(@Path("adId") adId: Long): Either<Throwable, AdInputModelAndData>


    /**
     * Updates the Ad on insertion page.
     *
     */
    @PUT("/ad/{adType}/{adId}/update")
    @Headers(
        "FINN-GW-Service: APPS-ADINPUT",
        "Content-Type: application/json"
    )
    fun updateAd(@Path("adType") adType: String,
                 @Path("adId") adId: String,
                 @Header("If-Match") eTag: String,
                 @Body values: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<Response<AdInputResult>>


    /**
     * Creates a new Ad on insertion page
     *
     */
    @Headers(
        "FINN-GW-Service: APPS-ADINPUT",
    )
    /**
     * Without a leading slash, this path and getAdWithModel resolve against the base URL's path,
     * while updateAd's leading slash resolves from the host root.
     */
    @POST("ad/withModel/{adType}")
    suspend fun createAdWithModel(@Path("adType") adType: String): Either<Throwable, AdInputModelAndData>
}
