/*
 * Declares Retrofit endpoints for banner configuration, both routed by the same gateway header.
 * Search config is posted as a body and wrapped in a Response so status stays readable, while
 * object-page config is fetched by ad id.
 */
package no.fenrivex.adout.displayadsconfig

import io.reactivex.Maybe
import no.fenrivex.adout.displayadsconfig.model.GenericReklameConfigRequest
import no.fenrivex.adout.displayadsconfig.model.GenericReklameConfigResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface DisplayAdsConfigService {

    @Headers("FINN-GW-SERVICE: BANNER-CONFIG")
    @POST("api/search-config")
    fun getSearchBannerConfig(@Body bannerConfigRequest: GenericReklameConfigRequest): Maybe<Response<GenericReklameConfigResponse>>

    /**
     * The platform query defaults to the Android app value, so callers may pass only adId and
     * device.
     */
    @Headers("FINN-GW-SERVICE: BANNER-CONFIG")
    @GET("api/contextual-config/{adId}")
    fun getObjectPageBannerConfig(@Path("adId") adId: Long,
                                  @Query("device") device: String,
                                  @Query("platform") platform: String = "app_android"): Maybe<GenericReklameConfigResponse>

}
