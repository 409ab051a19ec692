/*
 * Forwards each make-offer call to MakeOfferService without changing the data, so the repository
 * adds no mapping or caching of its own. The street, street-number, city, price-estimate and
 * voucher lookups catch any Exception from the service and return it as a failed Result. The
 * init-transaction, floor, household and payment calls let exceptions reach the caller instead, so
 * callers must handle both styles.
 */
package no.fenrivex.transactiontorget.makeoffer.api

class MakeOfferRepositoryImpl(
    private val makeOfferService: MakeOfferService,
) :
    MakeOfferRepository {

    /**
     * isBuyNow is always passed on, so the service's default of false never applies on this path.
     */
    override suspend fun getInitTransaction(adId: Long, isBuyNow: Boolean): InitTransactionResponse {
        return makeOfferService.getInitTransaction(adId, isBuyNow)
    }

    /**
     * No limit is passed, so the service's PAGE_SIZE default of 300 caps the number of returned
     * streets.
     */
    override suspend fun getStreetNames(searchText: String): Result<StreetNamesResponse> {
        return try {
            Result.success(makeOfferService.getStreetNames(searchText))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * streetIds goes into the URL path exactly as given, and limit again falls back to PAGE_SIZE.
     */
    override suspend fun getStreetNumbers(
        streetIds: String,
        streetNumber: String,
    ): Result<StreetNumbersResponse> {
        return try {
            Result.success(makeOfferService.getStreetNumbers(streetIds, streetNumber))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Unlike the street lookups, a failure here is thrown rather than wrapped in a Result.
     */
    override suspend fun getFloors(deliveryPointId: Long): FloorsResponse {
        return makeOfferService.getFloors(deliveryPointId)
    }

    override suspend fun getHouseholds(
        deliveryPointId: Long,
        floorType: String,
        floorNo: Int,
    ): HouseholdsResponse {
        return makeOfferService.getHouseholds(deliveryPointId, floorType, floorNo)
    }

    override suspend fun getCityByPostalCode(postalCode: String): Result<CityResponse> {
        return try {
            Result.success(makeOfferService.getCityByPostalCode(postalCode))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun initPaymentTransaction(formData: InitPaymentTransactionRequest): InitPaymentTransactionResponse {
        return makeOfferService.initPaymentTransaction(formData)
    }

    override suspend fun postInitTransaction(initTransactionRequest: InitTransactionRequest): InitTransactionResponse {
        return makeOfferService.postInitTransaction(initTransactionRequest)
    }

    /**
     * The Long adId is turned into text for the service, e.g. 12345 becomes "12345"; a null bid,
     * shipping product or insurance list is passed on as null.
     */
    override suspend fun getTotalPriceEstimate(
        adId: Long,
        bidAmount: Int?,
        shippingProduct: String?,
        insuranceProducts: List<String>?
    ): Result<TotalPriceEstimateResponse> {
        return try {
            Result.success(
                makeOfferService.getTotalPriceEstimate(
                    adId.toString(),
                    bidAmount,
                    shippingProduct,
                    insuranceProducts
                )
            )
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun validateVoucher(
        code: String,
        adId: Long,
        shippingProviderProduct: String?,
    ): Result<VoucherResponse> {
        return try {
            Result.success(makeOfferService.validateVoucher(code, adId, shippingProviderProduct))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
