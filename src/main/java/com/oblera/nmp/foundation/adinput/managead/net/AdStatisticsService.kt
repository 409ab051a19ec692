/*
 * Two Retrofit suspend calls that return the same AdStatisticsResult shape for an ad id. They
 * differ only in path prefix and gateway service header, and the caller chooses between them.
 */
package com.oblera.nmp.foundation.adinput.managead.net

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface AdStatisticsService {

    @GET("legacy/front/summary/{adId}")
    @Headers("FINN-GW-Service: RECOMMERCE-STATISTICS-API")
    suspend fun getRecommerceStatistics(
        @Path("adId") adId: Long
    ): AdStatisticsResult

    @GET("front/summary/{adId}")
    @Headers("FINN-GW-Service: AD-STATISTICS-API")
    suspend fun getStatistics(
        @Path("adId") adId: Long
    ): AdStatisticsResult
}
