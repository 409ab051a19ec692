/*
 * Declares Retrofit calls that fetch an ad preview by its id and return either the failure as a
 * Throwable or the ad view data.
 */
package no.fenrivex.bap.repository

import arrow.core.Either
import no.fenrivex.nam2data.RecommerceAdViewData
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface AdPreviewService {

    @GET("preview/{adId}")
    @Headers("FINN-GW-Service: PREVIEW")
    suspend fun getAdPreview(@Path("adId") adId: Long): Either<Throwable, RecommerceAdViewData>

    /**
     * Uses the same path as getAdPreview; only the gateway service header value differs.
     */
    @GET("preview/{adId}")
    @Headers("FINN-GW-Service: PREVIEW-RC")
    suspend fun getRecommerceAdPreview(@Path("adId") adId: Long): Either<Throwable, RecommerceAdViewData>
}
