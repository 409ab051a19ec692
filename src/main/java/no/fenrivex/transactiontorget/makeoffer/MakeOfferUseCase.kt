/*
 * Turns responses from a make-offer repository into the data classes the offer screens use, and
 * reports each call's outcome in one of three styles. The two init-transaction calls catch
 * exceptions into a Result. The floor, household and payment calls return cold flows that emit a
 * loading state before a success or error state. The address, city, price and voucher calls pass
 * on the repository's own Result, with only its success value changed. The private mapper
 * extensions at the end do the renaming and null handling, and no state is kept between calls.
 */
package no.fenrivex.transactiontorget.makeoffer

import com.talvimex.state.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import no.fenrivex.transactiontorget.makeoffer.api.ApiContext
import no.fenrivex.transactiontorget.makeoffer.api.BidPage
import no.fenrivex.transactiontorget.makeoffer.api.CityResponse
import no.fenrivex.transactiontorget.makeoffer.api.ContactDetailsPage
import no.fenrivex.transactiontorget.makeoffer.api.DeliveryPage
import no.fenrivex.transactiontorget.makeoffer.api.FloorsResponse
import no.fenrivex.transactiontorget.makeoffer.api.HouseholdsResponse
import no.fenrivex.transactiontorget.makeoffer.api.InitPaymentTransactionRequest
import no.fenrivex.transactiontorget.makeoffer.api.InitPaymentTransactionResponse
import no.fenrivex.transactiontorget.makeoffer.api.InitTransactionRequest
import no.fenrivex.transactiontorget.makeoffer.api.InitTransactionResponse
import no.fenrivex.transactiontorget.makeoffer.api.InsurancePage
import no.fenrivex.transactiontorget.makeoffer.api.MakeOfferRepository
import no.fenrivex.transactiontorget.makeoffer.api.PaymentState
import no.fenrivex.transactiontorget.makeoffer.api.ShippingPage
import no.fenrivex.transactiontorget.makeoffer.api.StreetNamesResponse
import no.fenrivex.transactiontorget.makeoffer.api.StreetNumbersResponse
import no.fenrivex.transactiontorget.makeoffer.api.SummaryPage
import no.fenrivex.transactiontorget.makeoffer.api.TotalPriceEstimateResponse
import no.fenrivex.transactiontorget.makeoffer.api.Validation
import no.fenrivex.transactiontorget.makeoffer.api.VoucherPage
import no.fenrivex.transactiontorget.makeoffer.api.VoucherResponse
import no.fenrivex.transactiontorget.makeoffer.data.CityData
import no.fenrivex.transactiontorget.makeoffer.data.FloorData
import no.fenrivex.transactiontorget.makeoffer.data.HouseholdData
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageData
import no.fenrivex.transactiontorget.makeoffer.data.PaymentData
import no.fenrivex.transactiontorget.makeoffer.data.StreetNamesData
import no.fenrivex.transactiontorget.makeoffer.data.StreetNumberData
import no.fenrivex.transactiontorget.makeoffer.data.VoucherData

/**
 * Holds no state besides the repository, so its calls can run in any order and are independent of
 * each other.
 */
class MakeOfferUseCase(
    private val repository: MakeOfferRepository
) {

    /**
     * The repository call and the mapping share one try, so an exception thrown by either becomes
     * Result.failure instead of reaching the caller.
     */
    suspend fun getInitTransaction(adId: Long, isBuyNow: Boolean): Result<MakeOfferPageData> {
        return try {
            val response = repository.getInitTransaction(adId, isBuyNow)
            Result.success(
                response.toMakeOfferPageData()
            )
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Works like getInitTransaction: the request body is sent unchanged and the response goes
     * through the same page mapper.
     */
    suspend fun postInitTransaction(initTransactionRequest: InitTransactionRequest): Result<MakeOfferPageData> {
        return try {
            val response = repository.postInitTransaction(initTransactionRequest)
            Result.success(
                response.toMakeOfferPageData()
            )
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Nothing runs until the flow is collected, and each collection calls the repository again. A
     * collector always sees Loading first, then exactly one Success or Error carrying the caught
     * exception.
     */
    fun getfloors(deliveryPointId: Long): Flow<State<FloorData>> = flow {
        emit(State.Loading)

        try {
            val data = repository.getFloors(deliveryPointId= deliveryPointId)
            emit(State.Success(data = data.toFloorData()))
        } catch (t: Exception) {
            t.printStackTrace()
            emit(State.Error(t))
        }
    }

    /**
     * Works like getfloors, but floorType and floorNo are passed straight to the repository along
     * with the delivery point.
     */
    fun getHouseholds(deliveryPointId: Long, floorType: String, floorNo: Int): Flow<State<HouseholdData>> = flow {
        emit(State.Loading)

        try {
            val data = repository.getHouseholds(deliveryPointId = deliveryPointId, floorType = floorType, floorNo = floorNo)
            emit(State.Success(data = data.toHouseholdData()))
        } catch (t: Exception) {
            t.printStackTrace()
            emit(State.Error(t))
        }
    }

    /**
     * The repository already returns a Result, so a failure passes through untouched. Only a
     * success value is mapped, and an exception thrown inside map's transform is rethrown.
     */
    suspend fun getStreetNames(searchText: String): Result<StreetNamesData> {
        return repository.getStreetNames(searchText).map { it.toStreetNamesData() }
    }

    suspend fun getStreetNumbers(streetIds: String, streetNumber: String): Result<StreetNumberData> {
        return repository.getStreetNumbers(streetIds, streetNumber).map { it.toStreetNumberData() }
    }

    suspend fun getCityByPostalCode(postalCode: String): Result<CityData> {
        return repository.getCityByPostalCode(postalCode).map { it.toCityData() }
    }

    /**
     * The raw response type is returned without mapping, and null bid, shipping or insurance
     * arguments are forwarded as null.
     */
    suspend fun getTotalPriceEstimate(
        adId: Long,
        bidAmount: Int?,
        shippingProduct: String?,
        insuranceProducts: List<String>?
    ): Result<TotalPriceEstimateResponse> {
        return repository.getTotalPriceEstimate(adId, bidAmount, shippingProduct, insuranceProducts)
    }

    /**
     * Although it is marked suspend, building the flow does no work. The payment call runs on
     * collection, and on failure the caught exception becomes the cause of a new Throwable.
     */
    suspend fun initPaymentTransaction(formData: InitPaymentTransactionRequest): Flow<PaymentState> = flow {
        emit(PaymentState.Loading)
        try {
            val data = repository.initPaymentTransaction(formData)
            emit(PaymentState.Success(data.toPaymentData()))
        } catch (e: Exception) {
            e.printStackTrace()
            emit(PaymentState.Error(Throwable(e)))
        }
    }

    /**
     * Follows the same pass-through Result pattern as the address lookups, with the optional
     * shipping product forwarded as given.
     */
    suspend fun validateVoucher(
        code: String,
        adId: Long,
        shippingProviderProduct: String?
    ): Result<VoucherData> {
        return repository.validateVoucher(code, adId, shippingProviderProduct).map { it.toVoucherData() }
    }

    // Mappers

    private fun StreetNumbersResponse.toStreetNumberData(): StreetNumberData =
        StreetNumberData(streetNumbers)

    private fun StreetNamesResponse.toStreetNamesData(): StreetNamesData =
        StreetNamesData(streets)

    private fun CityResponse.toCityData(): CityData =
        CityData(city)

    /**
     * orEmpty turns a null floors value into an empty one, so FloorData never receives null from
     * this path.
     */
    private fun FloorsResponse.toFloorData(): FloorData =
        FloorData(floors.orEmpty())

    private fun HouseholdsResponse.toHouseholdData(): HouseholdData =
        HouseholdData(households)

    /**
     * Copies fields one to one, with contactDetails becoming contactDetailsPage. By the declared
     * types, contact details, delivery page, validation and apiContext must be present, while bid,
     * shipping, insurance, summary and voucher pages may be null.
     */
    private fun InitTransactionResponse.toMakeOfferPageData(): MakeOfferPageData {
        val bidPage: BidPage? = pages.bidPage
        val apiContext: ApiContext = apiContext
        val contactDetails: ContactDetailsPage = pages.contactDetails
        val deliveryPage: DeliveryPage = pages.deliveryPage
        val shipping: ShippingPage? = pages.shipping
        val insurance: InsurancePage? = pages.insurance
        val summary: SummaryPage? = pages.summary
        val validation: Validation = validation
        val voucher: VoucherPage? = pages.voucher

        return MakeOfferPageData(
            apiContext = apiContext,
            bidPage = bidPage,
            contactDetailsPage = contactDetails,
            deliveryPage = deliveryPage,
            shipping = shipping,
            insurance = insurance,
            summary = summary,
            voucher = voucher,
            validation = validation
        )
    }

    /**
     * Keeps only the transaction id and billing redirect URL from the response, in that order.
     */
    private fun InitPaymentTransactionResponse.toPaymentData(): PaymentData =
        PaymentData(transactionId, billingRedirectUrl)

    /**
     * Keeps only the validity flag and the text from the voucher response.
     */
    private fun VoucherResponse.toVoucherData(): VoucherData =
        VoucherData(isValid, text)
}
