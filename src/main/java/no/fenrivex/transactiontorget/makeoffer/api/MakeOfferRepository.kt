/*
 * Declares the suspend operations for making an offer: loading and posting transaction data, price
 * estimates, voucher checks, starting a payment and looking up address details. Some calls wrap
 * their response in Result and others return it directly.
 */
package no.fenrivex.transactiontorget.makeoffer.api

interface MakeOfferRepository {
    suspend fun getInitTransaction(
        adId: Long,
        isBuyNow: Boolean
    ): InitTransactionResponse

    /**
     * bidAmount is nullable, so an estimate can be requested without a bid.
     */
    suspend fun getTotalPriceEstimate(
        adId: Long,
        bidAmount: Int?,
        shippingProduct: String?,
        insuranceProducts: List<String>?,
    ): Result<TotalPriceEstimateResponse>

    suspend fun validateVoucher(
        code: String,
        adId: Long,
        shippingProviderProduct: String?
    ): Result<VoucherResponse>

    suspend fun initPaymentTransaction(
        formData: InitPaymentTransactionRequest
    ): InitPaymentTransactionResponse

    suspend fun postInitTransaction(
        initTransactionRequest: InitTransactionRequest
    ): InitTransactionResponse

    suspend fun getStreetNames(searchText: String): Result<StreetNamesResponse>

    /**
     * The street IDs are passed as a single String, not as a list.
     */
    suspend fun getStreetNumbers(streetIds: String, streetNumber: String): Result<StreetNumbersResponse>

    suspend fun getFloors(deliveryPointId: Long): FloorsResponse

    /**
     * Uses the same deliveryPointId as getFloors, together with a floor type and a floor number.
     */
    suspend fun getHouseholds(
        deliveryPointId: Long,
        floorType: String,
        floorNo: Int
    ): HouseholdsResponse

    suspend fun getCityByPostalCode(postalCode:String): Result<CityResponse>
}
