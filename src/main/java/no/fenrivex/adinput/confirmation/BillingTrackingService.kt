/*
 * Retrofit service that fetches untyped ad-confirmation tracking data for an ad and order, tagged
 * with a gateway routing header.
 */
package no.fenrivex.adinput.confirmation

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface BillingTrackingService {

    @Headers("FINN-GW-Service: BILLING-TRACKING-SERVICE")
    @GET("tracking/adconfirmation")
    fun getProductData(
        @Query("adId") adId: Long,
        @Query("orderId") orderId: Long
    ): Single<Map<Any, Any>>
}
