/*
 * Declares the Retrofit calls behind the delivery page of ad insertion: fetching the whole page,
 * the shipping section for an address and size, the provider list alone, and saving the seller's
 * delivery choices. Every call sends the same service header.
 */
package no.fenrivex.recommerce.adinput.shipping.api

import arrow.core.Either
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The delivery page of recommerce ad insertion, on the transaction back end.
 */
interface ShippingPageService {
    /**
     * getPage and getShippingInfo return Either, so a failed call comes back as a Left value
     * instead of being thrown.
     */
    @Headers("FINN-GW-SERVICE: TJT-API")
    @GET("/ui/addelivery")
    suspend fun getPage(
        @Query("adId") adId: Long,
        @Query("editMode") editMode: Boolean,
    ): Either<Throwable, ShippingPageResult>

    /** The shipping section for an address and package size (providers, prices, sell faster). */
    @Headers("FINN-GW-SERVICE: TJT-API")
    @GET("/ui/addelivery/shipping")
    suspend fun getShippingInfo(
        @Query("streetName") streetName: String,
        @Query("streetNo") streetNo: String,
        @Query("postalCode") postalCode: String,
        @Query("city") city: String,
        @Query("adId") adId: Long,
        @Query("size") size: String,
        @Query("name") name: String,
    ): Either<Throwable, ShippingResult>

    /**
     * Returns the raw Response, so the caller must check isSuccessful and a non-null body itself.
     */
    @Headers("FINN-GW-SERVICE: TJT-API")
    @GET("/ui/addelivery/shipping/providers")
    suspend fun getProviders(
        @Query("streetName") streetName: String,
        @Query("streetNo") streetNo: String,
        @Query("postalCode") postalCode: String,
        @Query("city") city: String,
        @Query("size") size: String,
    ): Response<ProvidersResponse>

    /**
     * Returns nothing, so a failed save can only reach the caller as a thrown exception, which
     * proceed() catches.
     */
    @Headers("FINN-GW-SERVICE: TJT-API")
    @POST("/ads/{id}/delivery")
    suspend fun updateAdDelivery(
        @Path("id") id: String,
        @Body deliveryState: DeliveryState,
    )
}
