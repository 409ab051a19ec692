package com.oblera.nmp.foundation.adinput.ad.service

import arrow.core.Either
import com.oblera.nmp.foundation.adinput.ad.model.AdInputModelAndData
import com.oblera.nmp.foundation.adinput.ad.model.AdInputResult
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
 * updateAd's path starts with "/", so Retrofit resolves it from the host root. The other paths are
 * resolved relative to the base URL's path.
 */
internal interface AdInputEditorService {
    @Suppress("LongParameterList")
    @PUT("/ad/{adType}/{adId}/update")
    @Headers(
        "FINN-GW-Service: APPS-ADINPUT",
        "Content-Type: application/json",
    )
    /**
     * eTag is sent as If-Match, so the server applies the update only if its current version still
     * matches that tag.
     */
    fun updateAd(
        @Path("adType") adType: String,
        @Path("adId") adId: String,
        @Header("If-Match") eTag: String,
        @Body values: Map<String, @JvmSuppressWildcards Any?>,
    ): Observable<Response<AdInputResult>>

    /**
     * Gets the ad-data for the given ad-id as well as the model for how to display the data
     */
    @GET("ad/withModel/{adId}")
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    suspend fun getAdWithModel(
        @Path("adId") adId: Long
    ): Either<Throwable, AdInputModelAndData?>

    /**
     * Creates a new ad draft of the given type
     */
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @POST("ad/withModel/{adType}")
    suspend fun createAdWithModel(
        @Path("adType") adType: String,
    ): Either<Throwable, AdInputModelAndData?>
}
