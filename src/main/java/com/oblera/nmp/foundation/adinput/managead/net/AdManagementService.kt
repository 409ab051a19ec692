/*
 * Retrofit suspend call that fetches an ad's available actions and status by ad id, sending a
 * fixed gateway service header.
 */
package com.oblera.nmp.foundation.adinput.managead.net

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface AdManagementService {

    @GET("userad/{adId}")
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    suspend fun getUserAd(
        @Path("adId") adId: Long
    ): LegacyAdActions
}
