package com.oblera.nmp.mobility.landingpage.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The transaction journey (TJM) parts of the mobility landing page.
 */
interface TjmLandingPageService {

    @GET("mobility-tjm/landing-page/{subVertical}/banner")
    suspend fun getLandingPageBanner(@Path("subVertical") subVertical: String): TjmLandingPageBanner

    /**
     * Registers the vehicle for the guide and answers with the guide page to open.
     */
    @POST("mobility-tjm/guide/vehicle")
    suspend fun postVehicleInfo(@Body body: Map<String, @JvmSuppressWildcards Any>): PostVehicleInfoResponse
}
