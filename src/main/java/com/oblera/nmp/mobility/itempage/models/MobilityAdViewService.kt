package com.oblera.nmp.mobility.itempage.models

import com.oblera.nmp.mobility.itempage.MobilityFeaturesAvailability
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.MobilityAdResponse

/**
 * The mobility ad view: an ad with its metadata, and the dealer features turned on for it.
 */
interface MobilityAdViewService {
    @GET("mobility-adview/ads/{adId}")
    fun getAdViewWithResponse(@Path("adId") adId: Long): Single<Response<MobilityAdResponse>>

    @GET("mobility-adview/ads/{adId}/features")
    fun getAdAvailableFeature(
        @Path("adId") id: Long,
        @Query("feature") features: List<String>,
    ): Single<Response<MobilityFeaturesAvailability>>
}
