/*
 * Declares the Retrofit HTTP endpoints used when making an offer. Transaction setup, payment
 * start, price estimates and voucher checks carry the gateway header naming TJT-API, while the
 * street, floor, household and postal-code lookups name ADDRESS-HELPER. Retrofit builds each
 * request from these annotations: path values are substituted into the URL and query values are
 * appended to it.
 */
package no.fenrivex.transactiontorget.makeoffer.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MakeOfferService {

    /**
     * A path starting with a slash is resolved from the host root, ignoring any path part of the
     * base URL; the address-helper paths without one are resolved relative to the base URL.
     */
    @GET("/ui/inittransaction/pages")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun getInitTransaction(
        @Query("adId") adId: Long,
        @Query("buyNow") isBuyNow: Boolean = false
    ): InitTransactionResponse

    @GET("public/addressHelper/streetSearch")
    @Headers("FINN-GW-SERVICE: ADDRESS-HELPER")
    suspend fun getStreetNames(
        @Query("streetName") searchText: String,
        @Query("limit") limit: Int = PAGE_SIZE,
    ): StreetNamesResponse

    @GET("public/addressHelper/streetNumberSearch/{streetIds}")
    @Headers("FINN-GW-SERVICE: ADDRESS-HELPER")
    suspend fun getStreetNumbers(
        @Path("streetIds") streetIds: String,
        @Query("streetNumber") streetNumber: String,
        @Query("limit") limit: Int = PAGE_SIZE,
    ): StreetNumbersResponse

    @GET("public/addressHelper/address/{deliveryPointId}/floors")
    @Headers("FINN-GW-SERVICE: ADDRESS-HELPER")
    suspend fun getFloors(
        @Path("deliveryPointId") deliveryPointId: Long,
    ): FloorsResponse

    /**
     * Two path values share one segment, e.g. floorType "H" and floorNo 2 produce
     * floor/H-2/households.
     */
    @GET("public/addressHelper/address/{deliveryPointId}/floor/{floorType}-{floorNo}/households")
    @Headers("FINN-GW-SERVICE: ADDRESS-HELPER")
    suspend fun getHouseholds(
        @Path("deliveryPointId") deliveryPointId: Long,
        @Path("floorType") floorType: String,
        @Path("floorNo") floorNo: Int,
    ): HouseholdsResponse

    @GET("public/postalCode/city")
    @Headers("FINN-GW-SERVICE: ADDRESS-HELPER")
    suspend fun getCityByPostalCode(
        @Query("postalCode") postalCode: String,
    ): CityResponse

    @POST("/transactions/init")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun initPaymentTransaction(@Body values: InitPaymentTransactionRequest): InitPaymentTransactionResponse

    @POST("/ui/inittransaction/pages")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun postInitTransaction(@Body initTransactionRequest: InitTransactionRequest): InitTransactionResponse

    /**
     * Retrofit leaves out a query parameter whose value is null and repeats a list parameter once
     * per element, e.g. insuranceProducts=a&insuranceProducts=b.
     */
    @GET("/ui/inittransaction/priceestimate")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun getTotalPriceEstimate(
        @Query("adId") adId: String,
        @Query("bid") bid: Int? = null,
        @Query("shippingProduct") shippingProduct: String?,
        @Query("insuranceProducts") insuranceProducts: List<String>?,
    ): TotalPriceEstimateResponse

    @GET("/vouchers/{code}/validate")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun validateVoucher(
        @Path("code") code: String,
        @Query("adId") adId: Long,
        @Query("shippingProviderProduct") shippingProviderProduct: String? = null,
    ): VoucherResponse

    companion object {
        /**
         * Default limit for the street and street-number searches.
         */
        const val PAGE_SIZE = 300
    }
}
