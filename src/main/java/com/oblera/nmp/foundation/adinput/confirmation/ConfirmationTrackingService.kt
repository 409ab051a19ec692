package com.oblera.nmp.foundation.adinput.confirmation

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface ConfirmationTrackingService {

    /**
     * The products bought in an order, for tracking the receipt.
     */
    @Headers("FINN-GW-Service: BILLING-TRACKING-SERVICE")
    @GET("tracking/adconfirmation")
    fun getTrackingInfoProducts(
        @Query("adId") adId: Long,
        @Query("orderId") orderId: Long,
    ): Single<List<TrackingInfoProduct>>
}
