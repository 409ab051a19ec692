/*
 * Declares the Retrofit calls that fetch ad placement configuration. Each call is sent with the
 * same gateway service header and returns a nullable PlacementsConfigResponse.
 */
package com.oblera.nmp.foundation.advertising.data.service

import com.oblera.nmp.foundation.advertising.data.remote.models.nexusconfig.AppNexusConfigRequest
import com.oblera.nmp.foundation.advertising.data.remote.models.nexusconfig.PlacementsConfigResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AppNexusAdvertisingConfigService {

    /**
     * The search variant posts the whole request as the body. The contextual variant below puts
     * adId in the path and sends device and platform as query parameters.
     */
    @Headers("FINN-GW-SERVICE: BANNER-CONFIG")
    @POST("api/search-config")
    suspend fun getSearchBannerConfig(
        @Body bannerConfigRequest: AppNexusConfigRequest,
    ): PlacementsConfigResponse?

    @Headers("FINN-GW-SERVICE: BANNER-CONFIG")
    @GET("api/contextual-config/{adId}")
    suspend fun getObjectPageBannerConfig(
        @Path("adId") adId: Long,
        @Query("device") device: String,
        @Query("platform") platform: String = "app_android"
    ): PlacementsConfigResponse?
}
