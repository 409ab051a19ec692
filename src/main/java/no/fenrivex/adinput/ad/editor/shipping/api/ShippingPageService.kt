/*
 * Declares the Retrofit endpoints behind the shipping editor: it loads the shipping page for an ad
 * in view or edit mode, looks up providers for a street address and parcel size, and posts the
 * chosen delivery state. Every call sends the same gateway service header.
 */
package no.fenrivex.adinput.ad.editor.shipping.api

import arrow.core.Either
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ShippingPageService {

    @Headers("FINN-GW-SERVICE: TJT-API")
    @GET("/ui/addelivery")
    suspend fun getPage(
        @Query("adId") adId: Long,
        @Query("editMode") editMode: Boolean
    ): Either<Throwable, ShippingPageResult>

    /**
     * Returns the raw Response, so callers must check the status code and a possibly null body
     * themselves.
     */
    @Headers("FINN-GW-SERVICE: TJT-API")
    @GET("/ui/addelivery/shipping/providers")
    suspend fun getProviders(
        @Query("streetName") streetName: String,
        @Query("streetNo") streetNo: String,
        @Query("postalCode") postalCode: String,
        @Query("city") city: String,
        @Query("size") size: String
    ): Response<ProvidersResponse>

    /**
     * The id goes into the path as a string and nothing is returned.
     */
    @Headers("FINN-GW-SERVICE: TJT-API")
    @POST("/ads/{id}/delivery")
    suspend fun updateAdDelivery(
        @Path("id") id: String,
        @Body deliveryState: DeliveryState
    )
}
