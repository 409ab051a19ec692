/*
 * Declares a Retrofit endpoint that fetches landing page data for one sub-vertical as a suspending
 * call.
 */
package com.oblera.nmp.mobility.landingpage.api

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface MobilityLandingPageService {

    /**
     * Every call sends this fixed service header. subVertical fills the path, and pos goes out as
     * a query parameter.
     */
    @Headers("FINN-GW-Service: MOBILITY-FRONTPAGE-API")
    @GET("v1/{subVertical}")
    suspend fun getLandingPageData(
        @Header("Sch-Environment-Id")environmentId: String?,
        @Path("subVertical") subVertical: String,
        @Query("pos") pos: String,
    ): MobilityLandingPageResponse?
}
