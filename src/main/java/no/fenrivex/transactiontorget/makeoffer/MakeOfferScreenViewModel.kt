/*
 * Runs a multi-step offer or buy-now flow (bid, buyer details, buyer address, shipping provider,
 * insurance, voucher, summary, then payment) as Compose snapshot state plus coroutine flows.
 * load() fetches the first server reply, fills every page state inside one mutable snapshot and
 * starts snapshotFlow listeners. onNextPressed either posts the current form through
 * postInitTransaction, when the visible page has been marked invalid since the last post, or moves
 * forward. A successful post rebuilds the pages with isValid set to true, and the listener for the
 * visible page then calls onNextPressed again to finish the step. Values are backed up before the
 * summary is entered, and restoreDataFromBackup can bring them back.
 */
package no.fenrivex.transactiontorget.makeoffer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.oblera.nmp.inputvalidation.PhoneNumberValidator
import com.talvimex.state.State
import com.talvimex.state.getSuccessOrNull

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.braze.BrazeEventTracker
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.ValidationRules
import no.fenrivex.transactiontorget.getAddressRule
import no.fenrivex.transactiontorget.getBidValidationRule
import no.fenrivex.transactiontorget.getErrorResponse
import no.fenrivex.transactiontorget.getMessageValidationRule
import no.fenrivex.transactiontorget.getNameValidationRule
import no.fenrivex.transactiontorget.getPhoneNumberRules
import no.fenrivex.transactiontorget.getPostalCodeRule
import no.fenrivex.transactiontorget.getVoucherValidationRules
import no.fenrivex.transactiontorget.makeoffer.api.AddressDetails
import no.fenrivex.transactiontorget.makeoffer.api.Close
import no.fenrivex.transactiontorget.makeoffer.api.Floor
import no.fenrivex.transactiontorget.makeoffer.api.Household
import no.fenrivex.transactiontorget.makeoffer.api.InitPaymentTransactionRequest
import no.fenrivex.transactiontorget.makeoffer.api.InitTransactionRequest
import no.fenrivex.transactiontorget.makeoffer.api.Option
import no.fenrivex.transactiontorget.makeoffer.api.PaymentState
import no.fenrivex.transactiontorget.makeoffer.api.PriceEstimate
import no.fenrivex.transactiontorget.makeoffer.api.SelectedServicePoint
import no.fenrivex.transactiontorget.makeoffer.api.Street
import no.fenrivex.transactiontorget.makeoffer.api.StreetNumber
import no.fenrivex.transactiontorget.makeoffer.compose.states.AddressState
import no.fenrivex.transactiontorget.makeoffer.compose.states.BidPageState
import no.fenrivex.transactiontorget.makeoffer.compose.states.BidState
import no.fenrivex.transactiontorget.makeoffer.compose.states.BuyerDetailsPageState
import no.fenrivex.transactiontorget.makeoffer.compose.states.FullNameState
import no.fenrivex.transactiontorget.makeoffer.compose.states.InsurancePageState
import no.fenrivex.transactiontorget.makeoffer.compose.states.MessageState
import no.fenrivex.transactiontorget.makeoffer.compose.states.MobileNumberState
import no.fenrivex.transactiontorget.makeoffer.compose.states.NavigationType
import no.fenrivex.transactiontorget.makeoffer.compose.states.PostalCodeState
import no.fenrivex.transactiontorget.makeoffer.compose.states.ScreenState
import no.fenrivex.transactiontorget.makeoffer.compose.states.ScreenStateData
import no.fenrivex.transactiontorget.makeoffer.compose.states.ShippingProviderPageState
import no.fenrivex.transactiontorget.makeoffer.compose.states.VoucherPageState
import no.fenrivex.transactiontorget.makeoffer.compose.states.VoucherState
import no.fenrivex.transactiontorget.makeoffer.data.MakeOfferPageData
import no.fenrivex.transactiontorget.makeoffer.data.TextData

import retrofit2.HttpException

/**
 * debounce needs FlowPreview, and flatMapLatest and mapLatest need ExperimentalCoroutinesApi,
 * which is why the class opts into both.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
public class MakeOfferScreenViewModel(
    public val adId: Long,
    private val buyNow: Boolean,
    internal val useCase: MakeOfferUseCase,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val brazeEventTracker: BrazeEventTracker,
    private val phoneNumberValidator: PhoneNumberValidator
) : ViewModel() {

    /**
     * Form data captured by backupData with an empty payment method, next to the other backup
     * fields below.
     */
    private var stateBackup: InitPaymentTransactionRequest? = null
    /**
     * Insurance selection as it was at the last backupData call; restoreDataFromBackup writes it
     * back into insurancePageState.
     */
    private var selectedInsuranceProductsBackup: List<String> = listOf()
    /**
     * Terms consent as it was at the last backup; restoreDataFromBackup writes it back together
     * with the selection.
     */
    private var hasAcceptedTermsAndConditionsBackup: Boolean = false
    /**
     * Shipping option as it was at the last backup, not the live choice. restoreDataFromBackup
     * restores it, and voucher validation sends its product, so a voucher is checked against the
     * option in effect when the summary was last entered.
     */
    private var selectedShippingOption: Option? = null
    /**
     * Page data as it was at the last backup; while it is null, restoreDataFromBackup does
     * nothing.
     */
    private var makeOfferPageDataBackup: MakeOfferPageData? = null
    /**
     * Set from the server's apiContext each time page data is applied, so it can differ from the
     * constructor's buyNow, which is only sent with the first request. It stays false until a
     * reply arrives.
     */
    public var isBuyNow: Boolean = false

    /**
     * Set by the update*Clicked and addVoucherClicked entry points from the summary, and cleared
     * only by resetEditMode. While it is true, Back and Next lead back to the summary, and the
     * button titles are chosen for editing.
     */
    public var isEditMode: Boolean = false

    /**
     * Starts on the bid page with no transition. navigateTo always wraps the target in a new
     * ScreenStateData, so every navigation is a new value for Compose and for the snapshotFlow
     * listeners.
     */
    public var currentScreenState: ScreenStateData by mutableStateOf(
        ScreenStateData(ScreenState.BidView(NavigationType.NONE))
    )

    /**
     * Loading at start and during load, posts and voucher checks; Success once a reply has been
     * applied; Error only when load or postInitTransaction fails. A failed voucher check still
     * ends in Success.
     */
    private val _state: MutableStateFlow<com.talvimex.state.State<Unit>> =
        MutableStateFlow(com.talvimex.state.State.Loading)

    public val state: StateFlow<State<Unit>>
        get() = _state

    /**
     * Idle until initPaymentTransaction collects the use case's flow;
     * resetInitPaymentTransactionState puts it back to Idle.
     */
    internal val _initPaymentTransaction: MutableStateFlow<PaymentState> =
        MutableStateFlow(PaymentState.Idle)

    public val initPaymentTransaction: StateFlow<PaymentState>
        get() = _initPaymentTransaction

    /**
     * Latest server reply applied through initializePagesData or restoreDataFromBackup. Null until
     * load succeeds, and most getters treat null as absent data.
     */
    public var makeOfferPageData: MakeOfferPageData? by mutableStateOf(null)

    /**
     * Written only through initializePriceEstimateData, which the total-price listener calls; a
     * failed estimate request leaves the old value in place.
     */
    public var priceEstimate: PriceEstimate? by mutableStateOf(null)

    /**
     * Request flag for the total-price listener. It starts true, so the listener fetches one
     * estimate as soon as it starts. Because a StateFlow ignores writes of an equal value,
     * repeated calls to updateTotalPrice before the listener resets the flag lead to a single
     * fetch.
     */
    internal val shouldUpdateTotalPrice: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /**
     * Set to true together with the progress-bar flag when no delivery is possible; onBackPressed
     * and onTryAnotherAddressClicked show both again.
     */
    public var shouldHideNextButton: Boolean by mutableStateOf(false)
    public var shouldHideProgressBar: Boolean by mutableStateOf(false)
    /**
     * Driven by the screen-state listener: true on the bid page outside edit mode.
     */
    public var shouldHideBackButton: Boolean by mutableStateOf(false)

    /**
     * Plain UI flag, raised by onPositiveActionClicked and lowered by resetPositiveAction.
     */
    public var positiveActionClicked: Boolean by mutableStateOf(false)

    // Screen 1 (Bid page)
    public var bidPageState: BidPageState by mutableStateOf(BidPageState())

    /**
     * True after a failed load or post and false after a successful one; voucher failures do not
     * change it.
     */
    public var isError: Boolean by mutableStateOf(false)
    /**
     * Only a failed load sets it, using the sub-error code from getErrorResponse. A failed
     * postInitTransaction leaves the previous value unchanged.
     */
    public var errorCode: Int? = 0

    // Screen 2 (Buyer details page)
    public var buyerDetailsPageState: BuyerDetailsPageState by mutableStateOf(BuyerDetailsPageState())

    // Shipping address
    private val shippingState: ShippingState = ShippingState()

    /**
     * Floors for the chosen delivery point. Every street-name or street-number change or selection
     * empties it, and isFloorNumberFieldValid and isFlatNoFieldValid require it to be non-empty.
     */
    public var availableFloors: List<Floor> by mutableStateOf(listOf())
    /**
     * Each time the floor number in shippingState changes, the chosen floor is read and its
     * households are emitted, with an empty list when no floor is chosen. With
     * WhileSubscribed(5000) the upstream runs only while collected plus 5 s, so reads of .value in
     * the validation methods see the last emitted list.
     */
    public var availableHouseholds: StateFlow<List<Household>> =
        snapshotFlow { shippingState.getFloorNumber() }
            .flatMapLatest { flowOf(shippingState.getFloor()) }
            .map { floor -> floor?.households ?: listOf() }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = listOf()
            )

    /**
     * Read straight from shippingState, so it is not observable state of its own.
     */
    public val selectedFloor: Floor?
        get() = shippingState.getFloor()

    public val selectedHousehold: Household?
        get() = shippingState.getHousehold()

    /**
     * Written by typing and also by onStreetNameDropDownValueSelected, which puts the chosen
     * display value here, so a selection also starts a search after the debounce.
     */
    public var streetNameSearchTextState: MutableStateFlow<String> = MutableStateFlow("")
    /**
     * Street search: a text is looked up only after 500 ms without change, and empty text is
     * dropped, so clearing the field keeps the last list. mapLatest cancels a search still running
     * when newer text arrives, a null body gives an empty list, and a failure becomes State.Error.
     */
    public val streetNames: StateFlow<State<List<Street>>> =
        streetNameSearchTextState.debounce(500L)
            .filter { it.isNotEmpty() }
            .mapLatest<String, State<List<Street>>> { streetNameSearch ->
                useCase.getStreetNames(
                    searchText = streetNameSearch
                ).fold(
                    onSuccess = {
                        State.Success(
                            data = it?.streets ?: listOf()
                        )
                    },
                    onFailure = { error ->
                        State.Error(
                            throwable = error
                        )
                    }
                )
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = State.Success(listOf())
            )

    /**
     * Written by typing, by the number selection (its display value) and cleared whenever the
     * street changes.
     */
    public var streetNumberSearchTextState: MutableStateFlow<String> = MutableStateFlow("")
    /**
     * Street-number search with the same 500 ms debounce and cancellation as streetNames. It also
     * waits until shippingState holds street ids, so before a street is picked no query is sent;
     * the ids are read again when the request is built.
     */
    public val streetNumbers: StateFlow<State<List<StreetNumber>>> =
        streetNumberSearchTextState.debounce(500L)
            .filter { it.isNotEmpty() }
            .filter { shippingState.getStreetIds().isNotEmpty() }
            .mapLatest<String, State<List<StreetNumber>>> { streetNumberSearch ->
                useCase.getStreetNumbers(
                    streetIds = shippingState.getStreetIds(),
                    streetNumber = streetNumberSearch
                ).fold(
                    onSuccess = {
                        State.Success(
                            data = it?.streetNumber ?: listOf()
                        )
                    },
                    onFailure = { error ->
                        State.Error(
                            throwable = error
                        )
                    }
                )
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = State.Success(listOf())
            )

    /**
     * Postal code typed in manual-address mode, or seeded from the server address in
     * initializeBuyerDetailsPageData; it feeds the city lookup below.
     */
    private val postalCodeTextState: MutableStateFlow<String> = MutableStateFlow("")
    /**
     * City lookup by postal code, debounced by 500 ms with empty codes dropped. Only codes that
     * the current postalCodeState accepts are sent; a null body gives an empty city. The result
     * serves both isBuyerAddressScreenValid and the city in the address and payment data.
     */
    public val cityFromPostalCode: StateFlow<State<String>> =
        postalCodeTextState.debounce(500L)
            .filter { it.isNotEmpty() }
            .mapLatest { postalCode ->
                if (
                    buyerDetailsPageState.postalCodeState?.isValid() == true
                ) {
                    // The request is made only for a locally valid code, so no lookups go out for
                    // partial input.
                    useCase.getCityByPostalCode(
                        postalCode = postalCode
                    ).fold(
                        onSuccess = {
                            State.Success(
                                data = it?.city ?: ""
                            )
                        },
                        onFailure = { error ->
                            State.Error(
                                throwable = error
                            )
                        }
                    )
                } else {
                    // An Error with a bare Throwable marks a postal code that failed local validation, not
                    // a failed request.
                    State.Error(Throwable())
                }
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = State.Success("")
            )

    // Screen 3 - Shipping Provider page
    public var shippingProviderPageState: ShippingProviderPageState by mutableStateOf(ShippingProviderPageState())

    // Screen 4 (Insurance page)
    public var insurancePageState: InsurancePageState by mutableStateOf(InsurancePageState())

    // Screen 5 (Voucher page)
    public var voucherPageState: VoucherPageState by mutableStateOf(VoucherPageState())

    /**
     * Message from the last voucher check; cleared when the voucher text changes or the voucher is
     * deleted.
     */
    public var voucherValidationResult: MutableState<String> = mutableStateOf("")

    /**
     * Loading starts as soon as the view model is built, so state is Loading before any screen can
     * observe it.
     */
    init {
        load()
    }

    /**
     * Walks the nullable chain to the shipping options; null when any link is null or no option
     * has a service-point section. A null result is one of the conditions for skipping the
     * shipping page.
     */
    private fun getOptionWithServicePoints(
    ): Option? {
        return makeOfferPageData
            ?.shipping
            ?.sections
            ?.providers
            ?.options
            ?.firstOrNull { it.servicePointsSection != null }
    }

    /**
     * Same walk as above for door delivery; both must be null before a single provider is picked
     * automatically.
     */
    private fun getOptionWithDoorDelivery(
    ): Option? {
        return makeOfferPageData
            ?.shipping
            ?.sections
            ?.providers
            ?.options
            ?.firstOrNull { it.doorDeliverySection != null }
    }

    public fun trackPulseEvent(pulseEvent: PulseEvent) {
        pulseTrackerHelper.track(pulseEvent)
    }

    /**
     * Fetches the first reply with the constructor's buyNow. On success, page data, the buy-now
     * jump and every listener start are applied inside one mutable snapshot, and only then is
     * state set to Success. On failure, the error state, error code and a technical-error event
     * are recorded.
     */
    public fun load() {
        viewModelScope.launch {
            _state.value = com.talvimex.state.State.Loading

            // The use case returns a Result; onSuccess and onFailure are chained on it and only
            // the matching one runs.
            useCase.getInitTransaction(adId = adId, isBuyNow = buyNow).let {
                it.onSuccess { data ->

                    // make changes to snapshot state inside a mutable snapshot so that all changes are set atomically
                    Snapshot.withMutableSnapshot {
                        // isGetInitData = true makes the remember-me flags come from the server's
                        // completeBuyerInfo instead of the current page state.
                        initializePagesData(
                            makeOfferPageData = data,
                            isGetInitData = true
                        )
                        // Reads isBuyNow just set from apiContext, so the buy-now jump follows the
                        // server's answer and passes over the bid page.
                        if (isBuyNow) {
                            navigateToStartScreen()
                        }
                        isError = false

                        // initializeBidPageData has just set the bid page to valid. Invalidating
                        // it here makes the first Next on the bid page post the bid, and the bid
                        // listener then waits for the reply to flip it back to true.
                        if (data.bidPage != null) {
                            invalidateBidViewPage()
                            // The bid listeners are started only when the reply has a bid page.
                            initializeBidPageStateListener()
                            initializeBidValueStateListener()
                        }

                        // Starts the total-price listener. Since shouldUpdateTotalPrice starts
                        // true, this also fetches the first estimate after the 100 ms debounce.
                        initializeTotalPriceStateListener()
                        initializeBuyerDetailsPageStateListener()
                        initializeShippingProviderPageStateListener()
                        initializeInsuranceProviderPageStateListener()
                        // Starts the listener that keeps the back-button flag in line with the
                        // visible page.
                        initializeScreenStateListener()
                    }
                    // set success state only after all changes are set atomically
                    _state.value = com.talvimex.state.State.Success(Unit)
                }
                // Only the load path records errorCode; getErrorResponse gets null when the error
                // is not an HttpException.
                it.onFailure { error ->
                    _state.value = com.talvimex.state.State.Error(error)
                    val errorResponse = getErrorResponse(error as? HttpException)
                    errorCode = errorResponse?.subErrorCode
                    isError = true
                    // Both failed load and failed post send the same "technical" view-error event.
                    trackPulseEvent(
                        TransactionJourneyTorgetTracking.trackViewError(
                            adId.toString(),
                            "technical"
                        )
                    )
                }
            }
        }
    }

    /**
     * Buy-now entry. With complete buyer info, the details and address pages are passed over and
     * the shipping decision runs at once; otherwise the user starts on buyer details.
     */
    private fun navigateToStartScreen() {
        if (buyerDetailsPageState.isBuyerInfoAvailable) {
            processBuyerAddressView()
        } else {
            navigateTo(ScreenState.BuyerDetailsView(NavigationType.PUSH))
        }
    }

    /**
     * Posts the current form on Dispatchers.IO and returns the Job, so the voucher flow can join
     * it before backing up. The request is built inside the coroutine, so it carries the state at
     * the time it runs. A successful reply rebuilds the pages with isValid true, and that is what
     * wakes the listener of the visible page.
     */
    private fun postInitTransaction(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            _state.value = com.talvimex.state.State.Loading
            useCase.postInitTransaction(getInitTransactionRequest()).let {
                it.onSuccess { data ->
                    // make changes to snapshot state inside a mutable snapshot so that all changes are set atomically
                    isError = false
                    // isGetInitData = false keeps the user's remember-me choice. Grouping the
                    // writes in one snapshot lets the listeners see only the finished page states.
                    Snapshot.withMutableSnapshot {
                        initializePagesData(
                            makeOfferPageData = data,
                            isGetInitData = false
                        )
                    }
                    // set success state only after all changes are set atomically
                    _state.value = com.talvimex.state.State.Success(Unit)
                }
                // The failure path keeps errorCode from the last load and only raises isError.
                it.onFailure { error ->
                    _state.value = com.talvimex.state.State.Error(error)
                    isError = true
                    trackPulseEvent(
                        TransactionJourneyTorgetTracking.trackViewError(
                            adId.toString(),
                            "technical"
                        )
                    )
                }
            }
        }
    }

    /**
     * Order matters: isBuyNow and makeOfferPageData are assigned first, because
     * isAddressAutoComplete, which reads this.makeOfferPageData, decides how the buyer details are
     * seeded. Each page state is rebuilt from the reply; the bid and voucher pages only when the
     * reply includes them.
     */
    private fun initializePagesData(makeOfferPageData: MakeOfferPageData, isGetInitData: Boolean) {
        isBuyNow = makeOfferPageData.apiContext.isBuyNow
        this.makeOfferPageData = makeOfferPageData
        if (makeOfferPageData.bidPage != null) {
            initializeBidPageData(
                makeOfferPageData = makeOfferPageData
            )
        }
        // Reads the page data assigned two lines above, through isAddressAutoComplete.
        initializeBuyerDetailsPageData(
            makeOfferPageData = makeOfferPageData,
            isGetInitData = isGetInitData
        )
        // Keeps an option the user already chose and marks the shipping page valid.
        initializeShippingProviderPageData(makeOfferPageData = makeOfferPageData)
        initializeInsuranceProviderPageData(
            makeOfferPageData = makeOfferPageData
        )
        // Without voucher rules in the reply, the voucher page state is left as it was.
        makeOfferPageData.validation.voucherRules?.let {
            initializeVoucherPageData(
                voucherValidationRules = it
            )
        }
    }

    /**
     * Hides Back on the bid page unless in edit mode. isEditMode is a plain field, so the
     * snapshotFlow reacts only to screen changes; a change of edit mode alone shows up at the next
     * navigation.
     */
    private fun initializeScreenStateListener() {
        viewModelScope.launch {
            snapshotFlow { currentScreenState.screenState }.collect { screenState ->
                hideBackButton(screenState is ScreenState.BidView && !isEditMode)
            }
        }
    }

    /**
     * getVoucherState carries the typed voucher text into the new state, so new rules do not clear
     * the input.
     */
    private fun initializeVoucherPageData(voucherValidationRules: ValidationRules) {
        voucherPageState = voucherPageState.copy(
            voucherState = getVoucherState(voucherValidationRules)
        )
    }

    /**
     * snapshotFlow emits only when the value changes, so each false-to-true change of the bid
     * page's validity, which is what a successful post causes, continues the Next step if the bid
     * page is still visible.
     */
    private fun initializeBidPageStateListener() {
        viewModelScope.launch {
            snapshotFlow { bidPageState.isValid }
                .filter { it }
                .collect {
                    // The screen check keeps a reply that arrives after the user has left the bid
                    // page from moving the flow on.
                    if (currentScreenState.screenState is ScreenState.BidView) {
                        postInitTransactionDataValidated()
                    }
                }
        }
    }

    /**
     * Fetches a total-price estimate whenever the flag turns true, after 100 ms without change.
     * The bid text is parsed with toIntOrNull, so text like "12a" sends null, and an empty product
     * is sent as null. A failed request or a reply without an estimate leaves priceEstimate
     * unchanged.
     */
    private fun initializeTotalPriceStateListener() {
        viewModelScope.launch {
            shouldUpdateTotalPrice
                .debounce(100)
                .filter { it }
                .collect {
                    // Clearing the flag before the request means a further updateTotalPrice call
                    // during the request sets it true again and queues another fetch.
                    shouldUpdateTotalPrice.value = false
                    useCase.getTotalPriceEstimate(adId, bidPageState.bidState.text.toIntOrNull(), shippingProviderPageState.shippingOption?.product?.takeIf { it.isNotEmpty() }, insurancePageState.insuranceProducts).onSuccess { response ->
                        response.section.priceEstimate?.let { initializePriceEstimateData(it) }
                    }
                }
        }
    }

    /**
     * Called by the bid listener and by shipping and insurance choices; the debounced listener
     * above does the actual request.
     */
    internal fun updateTotalPrice() {
        shouldUpdateTotalPrice.value = true
    }

    /**
     * Each change of the bid text refreshes the price, but only while the bid or voucher page is
     * shown; the screen is checked when each value arrives.
     */
    private fun initializeBidValueStateListener() {
        viewModelScope.launch {
            snapshotFlow { bidPageState.bidState.text }
                .filter {
                    (currentScreenState.screenState is ScreenState.BidView || currentScreenState.screenState is ScreenState.VoucherView)
                }
                .collect {
                    updateTotalPrice()
                }
        }
    }

    /**
     * buyerDetailsPageState covers both the details page and the address page, and only the
     * address page posts. So a false-to-true change continues the flow only while the address page
     * is shown.
     */
    private fun initializeBuyerDetailsPageStateListener() {
        viewModelScope.launch {
            snapshotFlow { buyerDetailsPageState.isValid }
                .filter { it }
                .collect {
                    if (currentScreenState.screenState is ScreenState.BuyerAddressView) {
                        postInitTransactionDataValidated()
                    }
                }
        }
    }

    /**
     * Continues from the shipping page after a post made there turns its state valid again.
     */
    private fun initializeShippingProviderPageStateListener() {
        viewModelScope.launch {
            snapshotFlow { shippingProviderPageState.isValid }
                .filter { it }
                .collect {
                    if (currentScreenState.screenState is ScreenState.ShippingProviderView) {
                        postInitTransactionDataValidated()
                    }
                }
        }
    }

    /**
     * Continues from the insurance page after a post made there turns its state valid again.
     */
    private fun initializeInsuranceProviderPageStateListener() {
        viewModelScope.launch {
            snapshotFlow { insurancePageState.isValid }
                .filter { it }
                .collect {
                    if (currentScreenState.screenState is ScreenState.InsuranceView) {
                        postInitTransactionDataValidated()
                    }
                }
        }
    }

    /**
     * Captures the values that restoreDataFromBackup brings back; it is called just before each
     * forward move to the summary. The shipping option stored here is also the one the voucher
     * check sends.
     */
    private fun backupData() {
        makeOfferPageDataBackup = makeOfferPageData?.copy()
        stateBackup = getFormData(
            paymentMethod = ""
        )
        selectedInsuranceProductsBackup = insurancePageState.selectedProducts
        hasAcceptedTermsAndConditionsBackup = insurancePageState.hasAcceptedTermsAndConditions
        selectedShippingOption = shippingProviderPageState.shippingOption
    }

    /**
     * Does nothing until a first backup exists. Rebuilds the bid and buyer pages from the saved
     * reply, with isGetInitData false so the remember-me flags stay as they are. It puts back the
     * saved shipping option, but keeps the current door-delivery and service-point values and
     * marks the shipping page invalid. Insurance is reset to the saved selection and consent; the
     * voucher page is left alone.
     */
    public fun restoreDataFromBackup() {
        makeOfferPageDataBackup?.let {
            makeOfferPageData = it
            initializeBidPageData(it)
            initializeBuyerDetailsPageData(it, false)
            shippingProviderPageState = shippingProviderPageState.copy(
                shippingOption = selectedShippingOption,
                doorstepDelivery = shippingProviderPageState.doorstepDelivery,
                servicePoint = shippingProviderPageState.servicePoint,
                isValid = false
            )
            // A fresh InsurancePageState also resets isError to its default.
            insurancePageState = InsurancePageState(
                selectedProducts = selectedInsuranceProductsBackup,
                isValid = true,
                hasAcceptedTermsAndConditions = hasAcceptedTermsAndConditionsBackup,
                errorMessage = insurancePageState.errorMessage
            )
        }
    }

    // Triggered by Back button
    public fun onBackPressed() {
        // Shows Next and the progress bar again, since the delivery error may have hidden them.
        hideNextButton(false)
        hideProgressBar(false)
        when (val screenState = currentScreenState.screenState) {
            is ScreenState.BidView -> {
                // On the bid page, Back outside edit mode does nothing here.
                if (isEditMode) {
                    navigateTo(
                        ScreenState.SummaryView(NavigationType.POP)
                    )
                }
            }
            is ScreenState.BuyerDetailsView -> {
                if (isEditMode) {
                    navigateTo(
                        ScreenState.SummaryView(NavigationType.POP)
                    )
                } else {
                    navigateTo(ScreenState.BidView(NavigationType.POP))
                }
            }
            is ScreenState.BuyerAddressView -> {
                // The address page always returns to the details page, even in edit mode.
                navigateTo(ScreenState.BuyerDetailsView(NavigationType.POP))
            }
            is ScreenState.ShippingProviderView -> {
                if (isEditMode) {
                    navigateTo(
                        ScreenState.SummaryView(NavigationType.POP)
                    )
                } else {
                    // Without complete buyer info, the user reached the shipping page through the
                    // address page. With it, a buy-now flow goes back to the address page and an
                    // offer goes back to the bid page.
                    if (buyerDetailsPageState.isBuyerInfoAvailable) {
                        if (isBuyNow) {
                            navigateTo(
                                ScreenState.BuyerAddressView(
                                    NavigationType.POP
                                )
                            )
                        } else {
                            navigateTo(
                                ScreenState.BidView(
                                    NavigationType.POP
                                )
                            )
                        }
                    } else {
                        navigateTo(
                            ScreenState.BuyerAddressView(
                                NavigationType.POP
                            )
                        )
                    }
                }
            }

            is ScreenState.InsuranceView -> {
                if (isEditMode) {
                    navigateTo(
                        ScreenState.SummaryView(NavigationType.POP)
                    )
                } else {
                    // At most one shipping option and it has no door delivery or service points,
                    // so the shipping provider screen was skipped
                    if ((makeOfferPageData?.shippingProviders
                            ?: emptyList()).size <= 1 && getOptionWithServicePoints() == null && getOptionWithDoorDelivery() == null
                    ) {
                        if (buyerDetailsPageState.isBuyerInfoAvailable) {
                            navigateTo(ScreenState.BidView(NavigationType.POP))
                        } else {
                            navigateTo(ScreenState.BuyerAddressView(NavigationType.POP))
                        }
                    } else {
                        // Keeps the chosen option but marks the page invalid, so the next Next on
                        // the shipping page posts it again.
                        shippingProviderPageState =
                            shippingProviderPageState.copy(
                                shippingOption = shippingProviderPageState.shippingOption,
                                isValid = false
                            )
                        navigateTo(ScreenState.ShippingProviderView(NavigationType.POP))
                    }
                }
            }
            is ScreenState.VoucherView -> {
                // Vouchers are only reached from the summary, so Back returns there.
                navigateTo(ScreenState.SummaryView(NavigationType.POP))
            }
            is ScreenState.SummaryView -> {
                // Back from the summary always opens the insurance page, whether or not the reply
                // offers insurance.
                navigateTo(ScreenState.InsuranceView(NavigationType.POP))
            }
        }
    }

    // Continues the navigation once the data posted by postInitTransaction is valid again
    internal fun postInitTransactionDataValidated() {
        onNextPressed()
    }

    // Triggered by Next button
    public fun onNextPressed() {
        when (val screenState = currentScreenState.screenState) {
            is ScreenState.BidView -> {
                // isBidViewScreenValid checks the local fields; bidPageState.isValid tells whether
                // the reply already matches them.
                if (isBidViewScreenValid()) {
                    if (isEditMode) {
                        if (!bidPageState.isValid) {
                            postInitTransaction()
                        } else {
                            // The previous insurance choice is checked against the insurance
                            // offered in the newest reply, keyed by product.
                            val currentSelectedInsurance = insurancePageState.selectedProducts
                            val newSelectedInsurances: Map<String?, Option> =
                                makeOfferPageData?.insuranceProviders?.associateBy { it.product } ?: emptyMap()

                            // Cases in order: nothing selected, or everything selected still
                            // offered, means back to the summary. If more products are selected
                            // than offered, the selection becomes all offered products and the
                            // insurance page opens; e.g. selected [A,B,C] with {A,B} offered
                            // becomes [A,B]. Any other case returns to the summary with the
                            // selection unchanged.
                            when {
                                currentSelectedInsurance.isEmpty() -> {
                                    backupData()
                                    navigateTo(ScreenState.SummaryView(NavigationType.PUSH))
                                }
                                newSelectedInsurances.keys.containsAll(currentSelectedInsurance) -> {
                                    backupData()
                                    navigateTo(ScreenState.SummaryView(NavigationType.PUSH))
                                }
                                currentSelectedInsurance.size > newSelectedInsurances.keys.size -> {
                                    insurancePageState = InsurancePageState(
                                        selectedProducts = newSelectedInsurances.keys.filterNotNull(),
                                        isValid = insurancePageState.isValid
                                    )
                                    navigateTo(ScreenState.InsuranceView(NavigationType.PUSH))
                                }
                                else -> {
                                    backupData()
                                    navigateTo(ScreenState.SummaryView(NavigationType.PUSH))
                                }
                            }
                        }
                    } else {
                        // A new bid outside edit mode is posted, and the insurance selection is
                        // cleared and invalidated, because the new reply may offer different
                        // insurance.
                        if (!bidPageState.isValid) {
                            postInitTransaction()
                            insurancePageState = insurancePageState.copy(
                                selectedProducts = emptyList(),
                                isValid = false
                            )
                        } else {
                            // Complete buyer info passes over the details and address pages.
                            if (buyerDetailsPageState.isBuyerInfoAvailable) {
                                val shippingProviders =
                                    makeOfferPageData?.shippingProviders
                                // Exactly one provider with no service-point or door-delivery
                                // option is chosen automatically, and the shipping page is passed
                                // over; this is the same rule as in processBuyerAddressView.
                                if (shippingProviders?.size == 1 &&
                                    getOptionWithServicePoints() == null &&
                                    getOptionWithDoorDelivery() == null
                                ) {
                                    // Only one shipping provider
                                    shippingProviderPageState =
                                        shippingProviderPageState.copy(
                                            shippingOption = shippingProviders.first(),
                                            isValid = false
                                        )
                                    // The insurance page is invalidated so that Next there posts
                                    // the automatic shipping choice together with the insurance
                                    // choice.
                                    if (makeOfferPageData?.insuranceProviders
                                        ?.isNotEmpty() == true
                                    ) {
                                        invalidateInsurancePage()
                                        navigateTo(
                                            ScreenState.InsuranceView(
                                                NavigationType.PUSH
                                            )
                                        )
                                    } else {
                                        backupData()
                                        navigateTo(
                                            ScreenState.SummaryView(
                                                NavigationType.PUSH
                                            )
                                        )
                                    }
                                } else {
                                    // Opening the shipping page with isValid false makes its first
                                    // Next post the choice.
                                    shippingProviderPageState =
                                        shippingProviderPageState.copy(
                                            shippingOption = shippingProviderPageState.shippingOption,
                                            isValid = false
                                        )
                                    navigateTo(
                                        ScreenState.ShippingProviderView(NavigationType.PUSH)
                                    )
                                }
                            } else {
                                // Buyer info is missing, so it has to be entered first.
                                navigateTo(ScreenState.BuyerDetailsView(NavigationType.PUSH))
                            }
                        }
                    }
                } else {
                    // Raises the bid field's error flag; the page stays.
                    bidPageState.bidState.setError(true)
                }
            }

            is ScreenState.BuyerDetailsView -> {
                // The details page makes no request; it moves to the address page when name and
                // number pass locally. The error flags below are then refreshed either way, and
                // both become false when the fields are valid.
                if (isBuyerDetailsScreenValid()) {
                    navigateTo(ScreenState.BuyerAddressView(NavigationType.PUSH))
                }
                buyerDetailsPageState.fullNameState.setError(
                    !buyerDetailsPageState.fullNameState.isValid()
                )
                buyerDetailsPageState.mobileNumberState.setError(
                    !phoneNumberValidator.isValidNumber(
                        buyerDetailsPageState.mobileNumberState.text
                    )
                )
            }

            is ScreenState.BuyerAddressView -> {
                // Edit mode: a changed address clears the service point and is posted. An
                // unchanged one returns to the summary only if the current option is still offered
                // and no option has service points; otherwise the shipping page opens invalidated.
                // No providers at all shows the delivery error.
                if (isBuyerAddressScreenValid()) {
                    if (isEditMode) {
                        if (!buyerDetailsPageState.isValid) {
                            // The service point is cleared before posting, since a new address can
                            // change which points are offered.
                            shippingProviderPageState =
                                shippingProviderPageState.copy(
                                    servicePoint = null
                                )
                            postInitTransaction()
                        } else {
                            if (makeOfferPageData?.shippingProviders?.isNotEmpty() == true) {
                                if (makeOfferPageData?.shippingProviders?.contains(
                                        shippingProviderPageState.shippingOption
                                    ) == true &&
                                    getOptionWithServicePoints() == null
                                ) {
                                    backupData()
                                    navigateTo(ScreenState.SummaryView(NavigationType.PUSH))
                                } else {
                                    shippingProviderPageState =
                                        shippingProviderPageState.copy(
                                            isValid = false
                                        )
                                    navigateTo(ScreenState.ShippingProviderView(NavigationType.PUSH))
                                }
                            } else {
                                buyerDetailsPageState = buyerDetailsPageState.copy(
                                    showDeliveryError = true
                                )
                                hideNextButtonAndProgressBar()
                                trackPulseEvent(
                                    TransactionJourneyTorgetTracking.trackViewError(
                                        adId.toString(),
                                        "delivery"
                                    )
                                )
                            }
                        }
                    } else {
                        // Outside edit mode, an address changed since the last post is posted, and
                        // an unchanged one goes on to the shipping decision.
                        if (!buyerDetailsPageState.isValid) {
                            postInitTransaction()
                        } else {
                            processBuyerAddressView()
                        }
                    }
                } else {
                    // Only the autocomplete fields have their error flags set here; the manual
                    // fields are handled below.
                    showErrorForEachAddressField()
                }
                // These states are null in autocomplete mode, so the null-safe calls leave them
                // untouched there.
                buyerDetailsPageState.addressState?.setError(
                    buyerDetailsPageState.addressState?.isValid() == false
                )
                buyerDetailsPageState.postalCodeState?.setError(
                    buyerDetailsPageState.postalCodeState?.isValid() == false
                )
            }

            is ScreenState.ShippingProviderView -> {
                // The page counts as valid as soon as any option is chosen; nothing else is
                // checked here.
                if (isShippingProviderScreenValid()) {
                    trackPulseEvent(
                        TransactionJourneyTorgetTracking.trackShippingProviderChoice(
                            adId = makeOfferPageData?.apiContext?.adID.toString(),
                            selectedProvider = shippingProviderPageState.shippingOption?.product.orEmpty(),
                            availableShippingProviders = makeOfferPageData?.shippingProviders?.size
                                ?: 0
                        )
                    )
                    // Edit mode: a new choice is posted. Otherwise the insurance selection is cut
                    // down to products still offered. The insurance page opens unless every
                    // offered product is selected; e.g. offered [A,B] with [A] selected opens it,
                    // while nothing offered and nothing selected returns to the summary. The list
                    // comparison is order-sensitive.
                    if (isEditMode) { // Triggered by clicking Edit in summary page
                        if (!shippingProviderPageState.isValid) {
                            postInitTransaction()
                        } else {
                            val newAvailableInsuranceOptions: List<String> =
                                makeOfferPageData?.insuranceProviders?.map {
                                    it.product
                                } ?: emptyList()

                            val newSelectedInsuranceOptions =
                                insurancePageState.selectedProducts.filter {
                                    newAvailableInsuranceOptions.contains(it)
                                }

                            if (newSelectedInsuranceOptions != insurancePageState.selectedProducts) {
                                insurancePageState = insurancePageState.copy(
                                    selectedProducts = newSelectedInsuranceOptions,
                                    isValid = insurancePageState.isValid
                                )
                            }
                            if (newSelectedInsuranceOptions != newAvailableInsuranceOptions) {
                                navigateTo(
                                    ScreenState.InsuranceView(
                                        NavigationType.PUSH
                                    )
                                )
                            } else {
                                backupData()
                                navigateTo(
                                    ScreenState.SummaryView(
                                        NavigationType.PUSH
                                    )
                                )
                            }
                        }
                    } else {
                        // Outside edit mode the next page depends on whether the reply has an
                        // insurance section; a pending shipping change is tracked and posted
                        // first.
                        if (makeOfferPageData?.insurance == null) {
                            if (!shippingProviderPageState.isValid) {
                                trackPickUpLocation()
                                postInitTransaction()
                            } else {
                                backupData()
                                navigateTo(ScreenState.SummaryView(NavigationType.PUSH))
                            }
                        } else {
                            if (!shippingProviderPageState.isValid) {
                                trackPickUpLocation()
                                postInitTransaction()
                            } else {
                                navigateTo(ScreenState.InsuranceView(NavigationType.PUSH))
                            }
                        }
                    }
                }
            }

            is ScreenState.InsuranceView -> {
                // A reply that asks for consent blocks Next while products are selected and the
                // terms are not accepted; with no products selected, no consent is needed.
                if (makeOfferPageData?.insurance?.sections?.terms?.consent != null &&
                    !insurancePageState.hasAcceptedTermsAndConditions &&
                    insurancePageState.selectedProducts.isNotEmpty()
                ) {
                    insurancePageState =
                        insurancePageState.copy(isError = true)
                } else {
                    // An invalid page means the selection or consent changed since the last post.
                    if (!insurancePageState.isValid) {
                        postInitTransaction()
                    } else {
                        trackPulseEvent(
                            TransactionJourneyTorgetTracking.trackInsuranceChoice(
                                adId = makeOfferPageData?.apiContext?.adID.toString(),
                                insuranceList = makeOfferPageData?.insuranceProviders?.map { it.product } ?: emptyList()
                            )
                        )
                        backupData()
                        navigateTo(ScreenState.SummaryView(NavigationType.PUSH))
                    }
                }
            }
            is ScreenState.VoucherView -> {
                // The voucher is checked with the server using the shipping product from the last
                // backup. A valid code is shown for 2000 ms, then posted with postInitTransaction,
                // which is joined so backupData reads the new reply before the summary opens. An
                // invalid code or a failed request shows the voucher error and keeps the page.
                if (voucherPageState.voucherState.isValid()) {
                    pulseTrackerHelper.track(
                        TransactionJourneyTorgetTracking.trackConfirmVoucherClicked(
                            adId = adId.toString(),
                            voucher = voucherPageState.voucherState.text
                        )
                    )

                    viewModelScope.launch(Dispatchers.IO) {
                        // Loading covers the voucher check; both outcomes set Success again.
                        _state.value = com.talvimex.state.State.Loading

                        useCase.validateVoucher(
                            adId = adId,
                            shippingProviderProduct = selectedShippingOption?.product,
                            code = voucherPageState.voucherState.text
                        ).let {
                            it.onSuccess { data ->
                                _state.value = com.talvimex.state.State.Success(Unit)
                                voucherPageState = voucherPageState.copy(
                                    isValid = data.isValid
                                )
                                voucherValidationResult.value = data.text

                                if (data.isValid) {
                                    // Wait for 2 seconds before navigating to summary page
                                    delay(2000)
                                } else {
                                    pulseTrackerHelper.track(
                                        TransactionJourneyTorgetTracking.trackViewErrorOnAddingVoucher(
                                            adId = adId.toString(),
                                            errorMessage = data.text
                                        )
                                    )
                                    voucherPageState = voucherPageState.copy(
                                        showVoucherError = true
                                    )
                                }
                            }
                            it.onFailure {
                                _state.value = com.talvimex.state.State.Success(Unit)
                                voucherPageState = voucherPageState.copy(
                                    isValid = false,
                                    showVoucherError = true
                                )
                            }
                        }

                        // Reflects only the check just made, since both the success and failure
                        // paths wrote isValid.
                        if (voucherPageState.isValid) {
                            // The summary restores the backup when it opens, so the backup is taken of the reply that holds the voucher.
                            postInitTransaction().join()
                            backupData()
                            navigateTo(ScreenState.SummaryView(NavigationType.PUSH))
                        }
                    }
                } else {
                    // The code fails the local rules, so only the error flag is updated and
                    // nothing is sent.
                    voucherPageState =
                        voucherPageState.copy(showVoucherError = !voucherPageState.voucherState.isValid())
                }
            }
            is ScreenState.SummaryView -> {
                // Nothing to do on the summary screen
            }
        }
    }

    /**
     * Sets each address error flag from the current selection state; a flag is true when its field
     * is missing or not chosen.
     */
    private fun showErrorForEachAddressField() {
        buyerDetailsPageState = buyerDetailsPageState.copy(
            showStreetNameError = !buyerDetailsPageState.isStreetNameValid,
            showStreetNumberError = !buyerDetailsPageState.isStreetNumberValid,
            showFlatNumberError = !isFlatNoFieldValid(),
            showFloorError = !isFloorNumberFieldValid()
        )
    }

    /**
     * Decides what follows the address. No providers shows the delivery error and hides Next and
     * the progress bar. One provider without service-point or door-delivery options is chosen
     * automatically, followed by insurance or, without insurance, a backup and the summary. Any
     * other case opens the shipping page.
     */
    private fun processBuyerAddressView() {
        if (!makeOfferPageData?.shippingProviders.isNullOrEmpty()) {
            val shippingProviders = makeOfferPageData?.shippingProviders!!
            // Shipping provider screen should be skipped
            if (shippingProviders.size == 1 &&
                getOptionWithServicePoints() == null &&
                getOptionWithDoorDelivery() == null
            ) {
                // There is only one option
                shippingProviderPageState =
                    shippingProviderPageState.copy(
                        shippingOption = shippingProviders.first(),
                        isValid = false
                    )
                // With an insurance list in the reply, the insurance page comes next; otherwise
                // the backup is taken and the summary opens at once.
                if (makeOfferPageData?.insuranceProviders?.isNotEmpty() == true) {
                    navigateTo(ScreenState.InsuranceView(NavigationType.PUSH))
                } else {
                    backupData()
                    navigateTo(ScreenState.SummaryView(NavigationType.PUSH))
                }
            } else if (shippingProviders.isNotEmpty()) {
                navigateTo(
                    ScreenState.ShippingProviderView(NavigationType.PUSH)
                )
            }
        } else {
            buyerDetailsPageState = buyerDetailsPageState.copy(
                showDeliveryError = true
            )
            hideNextButtonAndProgressBar()
            trackPulseEvent(
                TransactionJourneyTorgetTracking.trackViewError(
                    adId.toString(),
                    "delivery"
                )
            )
        }
    }

    /**
     * Both the bid and the message have to pass their local min and max rules.
     */
    private fun isBidViewScreenValid(): Boolean {
        return bidPageState.bidState.isValid() &&
            bidPageState.messageState.isValid()
    }

    /**
     * The phone number is checked with the injected validator rather than with MobileNumberState.
     */
    private fun isBuyerDetailsScreenValid() =
        buyerDetailsPageState.fullNameState.isValid() &&
            phoneNumberValidator.isValidNumber(buyerDetailsPageState.mobileNumberState.text)

    /**
     * Autocomplete mode: a complete buyer profile or a held address is accepted as is. Otherwise
     * street and number must be chosen, and when households apply, either both floor and household
     * lists are empty, or both are loaded and a floor and flat are chosen. Manual mode needs a
     * valid address line and a non-empty city from the lookup.
     */
    private fun isBuyerAddressScreenValid(): Boolean = if (isAddressAutoComplete()) {
        when {
            buyerDetailsPageState.isBuyerInfoAvailable -> true
            buyerDetailsPageState.isBuyerAddressAvailable -> true
            else -> {
                buyerDetailsPageState.isStreetNameValid &&
                    buyerDetailsPageState.isStreetNumberValid &&
                    (
                        !buyerDetailsPageState.showHouseholds ||
                            (
                                buyerDetailsPageState.showHouseholds &&
                                    availableHouseholds.value.isEmpty() &&
                                    availableFloors.isEmpty()
                                ) ||
                            (
                                buyerDetailsPageState.showHouseholds &&
                                    availableHouseholds.value.isNotEmpty() &&
                                    availableFloors.isNotEmpty() &&
                                    shippingState.getFloorNumber().isNotEmpty() &&
                                    shippingState.getFlatNo().isNotEmpty()
                                )
                        )
            }
        }
    } else {
        buyerDetailsPageState.addressState?.isValid() == true &&
            cityFromPostalCode.value.getSuccessOrNull().isNotNullOrEmpty()
    }

    /**
     * Only the presence of an option is checked.
     */
    private fun isShippingProviderScreenValid(): Boolean =
        shippingProviderPageState.shippingOption != null

    /**
     * Drives showFloorError: a floor number only counts when floors were loaded for a picked
     * street that shows households.
     */
    private fun isFloorNumberFieldValid(): Boolean =
        availableFloors.isNotEmpty() &&
            buyerDetailsPageState.isStreetNameValid &&
            buyerDetailsPageState.showHouseholds &&
            shippingState.getFloorNumber().isNotEmpty()

    /**
     * Drives showFlatNumberError and adds the household list and flat number to the floor
     * conditions.
     */
    private fun isFlatNoFieldValid(): Boolean =
        availableFloors.isNotEmpty() &&
            availableHouseholds.value.isNotEmpty() &&
            buyerDetailsPageState.isStreetNameValid &&
            buyerDetailsPageState.showHouseholds &&
            shippingState.getFloorNumber().isNotEmpty() &&
            shippingState.getFlatNo().isNotEmpty()

    /**
     * The only place the screen changes; the wrapper gives each call a new value.
     */
    private fun navigateTo(state: ScreenState) {
        currentScreenState = ScreenStateData(screenState = state)
    }

    /**
     * Sends the payment-option event, plus a separate event through the other tracker when
     * isVippsPayment is true. Then it collects the use case's payment flow into
     * initPaymentTransaction. getFormData is called again for the request, so it reflects the
     * state when the coroutine runs.
     */
    public fun initPaymentTransaction(paymentMethod: String, isVippsPayment: Boolean) {
        val adId = makeOfferPageData?.adId
        trackPulseEvent(
            TransactionJourneyTorgetTracking.trackPaymentOption(
                adId ?: "",
                paymentMethod
            )
        )
        if (isVippsPayment) {
            brazeEventTracker.clickOnContinueWithVipps(
                this.adId,
                getFormData(paymentMethod).bidAmount
            )
        }
        viewModelScope.launch(Dispatchers.IO) {
            useCase.initPaymentTransaction(
                formData = getFormData(paymentMethod)
            ).collect { paymentState ->
                _initPaymentTransaction.value = paymentState
            }
        }
    }

    // Resets the payment transaction state so that a new payment can be initiated
    public fun resetInitPaymentTransactionState() {
        _initPaymentTransaction.value = PaymentState.Idle
    }

    private fun loadFloorsData() {
        // Floors are requested for the delivery point in shippingState, and each emission goes to
        // LoadFloorsCollector, which is given this view model.
        viewModelScope.launch(Dispatchers.IO) {
            useCase.getfloors(
                deliveryPointId = shippingState.getDeliveryPointId()
            ).collect(LoadFloorsCollector(this@MakeOfferScreenViewModel))
        }
    }

    // Screen init
    private fun initializeBidPageData(makeOfferPageData: MakeOfferPageData) {
        val bidValidationRules = makeOfferPageData.validation.bidRules.getBidValidationRule()
        val messageValidationRules = makeOfferPageData.validation.messageRules.getMessageValidationRule()
        val bidPageBidState = BidState(
            initialValue = makeOfferPageData.bidPage?.sections?.bid?.amount?.toInt()?.toString() ?: "",
            minValue = bidValidationRules.first.value,
            minValueErrorMessage = bidValidationRules.first.errorMessage,
            maxValue = bidValidationRules.second.value,
            maxValueErrorMessage = bidValidationRules.second.errorMessage
        )

        val bidPageMessageState = MessageState(
            initialValue = makeOfferPageData.bidPage?.sections?.message?.bidMessage ?: "",
            minValue = messageValidationRules.first.value,
            minValueErrorMessage = messageValidationRules.first.errorMessage,
            maxValue = messageValidationRules.second.value,
            maxValueErrorMessage = messageValidationRules.second.errorMessage
        )

        bidPageState = BidPageState(
            bidState = bidPageBidState,
            messageState = bidPageMessageState,
            isValid = true
        )
    }

    /**
     * Used by the total-price listener to store each new estimate.
     */
    internal fun initializePriceEstimateData(priceEstimate: PriceEstimate?) {
        this.priceEstimate = priceEstimate
    }

    /**
     * Seeds the address: autocomplete fills shippingState from the reply's address details, while
     * manual mode writes the postal code, which starts a city lookup after the 500 ms debounce.
     * The street-name and street-number flags always restart as false, and the page is marked
     * valid so the address listener can move on.
     */
    private fun initializeBuyerDetailsPageData(
        makeOfferPageData: MakeOfferPageData,
        isGetInitData: Boolean
    ) {
        val address = makeOfferPageData.deliveryPage.sections.address
        address?.let { addressData ->
            if (isAddressAutoComplete()) {
                shippingState.initShippingAddress(addressData.details)
            } else {
                postalCodeTextState.value = addressData.details.postalCode ?: ""
            }
        }

        val fullNameState = getFullNameState(makeOfferPageData = makeOfferPageData)

        val mobileNumberState =
            getMobileNumberState(makeOfferPageData = makeOfferPageData)

        val isAddressAutoComplete = isAddressAutoComplete()
        val addressState = getAddressState(makeOfferPageData = makeOfferPageData)
        val postalCodeState = getPostalCodeState(makeOfferPageData = makeOfferPageData)

        val isBuyerInfoAvailable = makeOfferPageData.apiContext.completeBuyerInfo
        // Read right after seeding, so in manual mode it uses whatever city result is current at
        // that moment, before the debounced lookup of the new postal code has run.
        val isBuyerAddressAvailable = isBuyerAddressAvailable()

        // The first load takes remember-me from completeBuyerInfo, and later replies keep the
        // user's choice.
        val isRemember = if (isGetInitData) {
            makeOfferPageData.apiContext.completeBuyerInfo
        } else {
            buyerDetailsPageState.rememberMe
        }

        // The checkbox is offered only when the server has no complete buyer info at first load;
        // later replies keep the current setting.
        val showRememberMe = if (isGetInitData) {
            !makeOfferPageData.apiContext.completeBuyerInfo
        } else {
            buyerDetailsPageState.showRememberMe
        }

        buyerDetailsPageState = BuyerDetailsPageState(
            fullNameState = fullNameState,
            mobileNumberState = mobileNumberState,
            addressState = addressState,
            postalCodeState = postalCodeState,
            isAddressAutoComplete = isAddressAutoComplete,
            isBuyerInfoAvailable = isBuyerInfoAvailable,
            isBuyerAddressAvailable = isBuyerAddressAvailable,
            isStreetNameValid = false,
            isStreetNumberValid = false,
            rememberMe = isRemember,
            showRememberMe = showRememberMe,
            isValid = true
        )
    }

    /**
     * Autocomplete asks shippingState; manual mode needs a postal code and a non-empty looked-up
     * city.
     */
    private fun isBuyerAddressAvailable(): Boolean = if (isAddressAutoComplete()) {
        shippingState.isBuyerAddressAvailable()
    } else {
        postalCodeTextState.value.isNotEmpty() &&
            cityFromPostalCode.value.getSuccessOrNull().isNotNullOrEmpty()
    }

    /**
     * The name rule triple holds the min length, the max length and the pattern, each with its own
     * error message.
     */
    private fun getFullNameState(makeOfferPageData: MakeOfferPageData): FullNameState {
        val nameValidationRules =
            makeOfferPageData.validation.nameRules.getNameValidationRule()
        return FullNameState(
            text = makeOfferPageData.contactDetailsPage.sections.details?.name ?: "",
            min = nameValidationRules.first.value,
            minErrorMessage = nameValidationRules.first.errorMessage,
            max = nameValidationRules.second.value,
            maxErrorMessage = nameValidationRules.second.errorMessage,
            regex = nameValidationRules.third.regex,
            regexErrorMessage = nameValidationRules.third.errorMessage
        )
    }

    /**
     * Only the third rule's error message is used here; the number itself is checked by
     * phoneNumberValidator.
     */
    private fun getMobileNumberState(
        makeOfferPageData: MakeOfferPageData
    ): MobileNumberState {
        val phoneNumberValidationRules =
            makeOfferPageData.validation.phoneNumberRules.getPhoneNumberRules()
        return MobileNumberState(
            text = makeOfferPageData.contactDetailsPage.sections.details?.phoneNumber ?: "",
            regexErrorMessage = phoneNumberValidationRules.third,
        )
    }

    /**
     * Only manual-address mode with postal-code rules gets a state; otherwise null, which the
     * validation and error code treat as absent.
     */
    private fun getPostalCodeState(
        makeOfferPageData: MakeOfferPageData
    ): PostalCodeState? {
        return if (!isAddressAutoComplete() && makeOfferPageData.validation.postalCodeRules != null) {
            val postalCodeRule = makeOfferPageData.validation.postalCodeRules.getPostalCodeRule()
            PostalCodeState(postalCodeRule.value)
                .apply {
                    errorMessage = postalCodeRule.errorMessage
                }
        } else {
            null
        }
    }

    /**
     * Like the postal code, the address line exists only in manual mode with address rules, seeded
     * from the reply's address text.
     */
    private fun getAddressState(
        makeOfferPageData: MakeOfferPageData
    ): AddressState? {
        return if (!isAddressAutoComplete() && makeOfferPageData.validation.addressRules != null) {
            val addressRules = makeOfferPageData.validation.addressRules.getAddressRule()
            AddressState(
                text = makeOfferPageData.deliveryPage.sections.address?.details?.address ?: "",
                min = addressRules.first.value,
                minErrorMessage = addressRules.first.errorMessage,
                max = addressRules.second.value,
                maxErrorMessage = addressRules.second.errorMessage
            )
        } else {
            null
        }
    }

    /**
     * The typed text is copied onto the new state, so new rules from a reply keep the user's
     * input.
     */
    private fun getVoucherState(voucherRules: ValidationRules): VoucherState {
        val voucherValidationRules = voucherRules.getVoucherValidationRules()
        return VoucherState(
            minValue = voucherValidationRules.first.value,
            minValueErrorMessage = voucherValidationRules.first.errorMessage,
            maxValue = voucherValidationRules.second.value,
            maxValueErrorMessage = voucherValidationRules.second.errorMessage
        ).apply {
            text = voucherPageState.voucherState.text
        }
    }

    /**
     * False when there is no page data yet.
     */
    private fun isAddressAutoComplete(): Boolean {
        return makeOfferPageData?.apiContext?.addressAutoComplete ?: false
    }

    /**
     * With no option chosen, the first option offered becomes the default. The page is then
     * rebuilt valid, keeping the option, door-delivery and service-point values already held. The
     * kept option is the earlier object, not one taken from the new reply.
     */
    private fun initializeShippingProviderPageData(makeOfferPageData: MakeOfferPageData) {
        if (shippingProviderPageState.shippingOption == null) {
            shippingProviderPageState = ShippingProviderPageState(
                shippingOption = makeOfferPageData.shipping?.sections?.providers?.options?.firstOrNull(),
                isValid = false
            )
        }
        shippingProviderPageState = ShippingProviderPageState(
            shippingOption = shippingProviderPageState.shippingOption,
            doorstepDelivery = shippingProviderPageState.doorstepDelivery,
            servicePoint = shippingProviderPageState.servicePoint,
            isValid = true
        )
    }

    /**
     * The message of the reply's "REQUIRED" insurance rule becomes the page's error text.
     * Selection and consent are kept, the page is marked valid, and isError goes back to its
     * default.
     */
    private fun initializeInsuranceProviderPageData(makeOfferPageData: MakeOfferPageData) {
        val errorMessage =
            makeOfferPageData.validation.insuranceRules?.rules?.firstOrNull { it.type == "REQUIRED" }?.message

        insurancePageState = InsurancePageState(
            selectedProducts = insurancePageState.selectedProducts,
            isValid = true,
            hasAcceptedTermsAndConditions = insurancePageState.hasAcceptedTermsAndConditions,
            errorMessage = errorMessage
        )
    }

    /**
     * Used when no delivery is possible; the user can then only go back or try another address.
     */
    public fun hideNextButtonAndProgressBar() {
        hideProgressBar(true)
        hideNextButton(true)
    }

    /**
     * Resets the address the same way as onEditAddressSelected, then shows Next and the progress
     * bar again.
     */
    public fun onTryAnotherAddressClicked() {
        onEditAddressSelected()
        // Clear user search input for Street and Street number
        streetNameSearchTextState.value = ""
        streetNumberSearchTextState.value = ""
        hideProgressBar(false)
        hideNextButton(false)
    }

    /**
     * Postal code and city from shippingState joined with one space.
     */
    public fun getCityPostalCode(): String = "${shippingState.getPostalCode()} ${shippingState.getCity()}"

    /**
     * Only the flag changes; it is sent as saveAddress with the next request.
     */
    public fun onRememberClicked(rememberMe: Boolean) {
        buyerDetailsPageState = buyerDetailsPageState.copy(rememberMe = rememberMe)
    }

    /**
     * Choosing a provider marks the page invalid, so Next posts it. The service point becomes the
     * option's preselected one, door delivery is cleared for options without a door-delivery
     * section, and the price is refreshed.
     */
    public fun onShippingProviderSelected(shippingOption: Option) {
        shippingProviderPageState =
            shippingProviderPageState.copy(shippingOption = shippingOption, isValid = false)
        shippingProviderPageState =
            shippingProviderPageState.copy(servicePoint = shippingOption.servicePointsSection?.selectedServicePoint)
        // Shipping option that is not doorstep delivery, turn off doorstep delivery toggle
        if (shippingOption.doorDeliverySection == null) {
            shippingProviderPageState =
                shippingProviderPageState.copy(doorstepDelivery = null)
        }

        updateTotalPrice()
    }

    /**
     * Toggles one product: with [A] selected, choosing A gives [] and choosing B gives [A,B]. The
     * page is marked invalid so Next posts it, and the price is refreshed.
     */
    public fun onInsuranceSelected(option: Option) {
        val currentSelectedOptions = insurancePageState.selectedProducts.toMutableList()

        if (currentSelectedOptions.contains(option.product)) {
            currentSelectedOptions.remove(option.product)
        } else {
            currentSelectedOptions.add(option.product)
        }
        insurancePageState = insurancePageState.copy(
            selectedProducts = currentSelectedOptions,
            isValid = false
        )
        updateTotalPrice()
    }

    /**
     * Unchecking raises the error at once; any change marks the page invalid so it is posted.
     */
    public fun onCheckedTermsAndConditions(isChecked: Boolean) {
        insurancePageState = insurancePageState.copy(
            isValid = false,
            hasAcceptedTermsAndConditions = isChecked,
            isError = !isChecked
        )
    }

    /**
     * Each update*Clicked method enters edit mode before opening its page, so Back and Next return
     * to the summary.
     */
    public fun updatePriceClicked() {
        setEditMode()
        navigateTo(ScreenState.BidView(NavigationType.PUSH))
    }

    public fun updateNameAndAddressClicked() {
        setEditMode()
        navigateTo(ScreenState.BuyerDetailsView(NavigationType.PUSH))
    }

    public fun updateShippingProviderClicked() {
        setEditMode()
        navigateTo(ScreenState.ShippingProviderView(NavigationType.PUSH))
    }

    public fun updateInsuranceClicked() {
        setEditMode()
        navigateTo(ScreenState.InsuranceView(NavigationType.PUSH))
    }

    /**
     * Vouchers are entered only from the summary, so edit mode is set here as well.
     */
    public fun addVoucherClicked() {
        pulseTrackerHelper.track(
            TransactionJourneyTorgetTracking.trackAddVoucherClick(
                adId.toString()
            )
        )
        setEditMode()
        navigateTo(ScreenState.VoucherView(NavigationType.PUSH))
    }

    /**
     * The copy shares the voucherState object, so clearing its text also clears the text in the
     * new page state. The post then asks for the offer without the voucher.
     */
    public fun onVoucherDelete() {
        pulseTrackerHelper.track(TransactionJourneyTorgetTracking.trackClickDeleteVoucher(adId.toString()))
        voucherPageState = voucherPageState.copy(isValid = false)
        voucherPageState.voucherState.text = ""
        voucherValidationResult.value = ""
        postInitTransaction()
    }

    /**
     * Leading and trailing spaces are dropped before the code is stored.
     */
    public fun onVoucherInput(text: String) {
        voucherPageState = voucherPageState.copy(showVoucherError = false)
        voucherPageState.voucherState.text = text.trim()
        voucherValidationResult.value = ""
    }

    /**
     * Autocomplete uses shippingState's address text. Manual mode gives "street,\npostalcode
     * city", where the city is the lookup result when non-empty, or else the city of the address
     * held in the reply.
     */
    public fun getShippingAddress(): String {
        return if (isAddressAutoComplete()) {
            shippingState.toShippingAddress().toString()
        } else {
            val street = buyerDetailsPageState.addressState?.text ?: ""
            val postalCode = postalCodeTextState.value
            // as sent with the offer: a held address's city when none was looked up
            val city = cityFromPostalCode.value.getSuccessOrNull().takeIf { it.isNotNullOrEmpty() }
                ?: makeOfferPageData?.deliveryPage?.sections?.address?.details?.city.orEmpty()
            "$street,\n$postalCode $city"
        }
    }

    /**
     * Empty message, shipping product and voucher are sent as null, while the bid is sent as its
     * raw text.
     */
    private fun getInitTransactionRequest(): InitTransactionRequest {
        return InitTransactionRequest(
            adId = adId.toString(),
            bid = bidPageState.bidState.text,
            message = bidPageState.messageState.text.takeIf { it.isNotEmpty() },
            shippingProduct = shippingProviderPageState.shippingOption?.product?.takeIf { it.isNotEmpty() },
            insuranceProducts = insurancePageState.insuranceProducts,
            saveAddress = buyerDetailsPageState.rememberMe,
            address = getAddressDetails(),
            voucherCode = voucherPageState.voucherState.text.takeIf { it.isNotEmpty() },
            doorstepDelivery = shippingProviderPageState.doorstepDelivery,
            selectedServicePoint = shippingProviderPageState.servicePoint,
            buyNow = isBuyNow
        )
    }

    /**
     * Null until page data exists. In manual mode the city is the lookup result; when
     * getSuccessOrNull gives an empty string, the held address's city is used, and when it gives
     * null, the city stays null.
     */
    private fun getAddressDetails(): AddressDetails? {
        return makeOfferPageData?.let { pageData ->
            if (isAddressAutoComplete()) {
                shippingState.toAddressDetails(
                    fullName = buyerDetailsPageState.fullNameState.text.takeIf { it.isNotEmpty() },
                    mobileNumber = buyerDetailsPageState.mobileNumberState.text.takeIf { it.isNotEmpty() }
                )
            } else {
                val fullName = buyerDetailsPageState.fullNameState.text.takeIf { it.isNotEmpty() }
                val mobileNumber = buyerDetailsPageState.mobileNumberState.text.takeIf { it.isNotEmpty() }
                val streetName = buyerDetailsPageState.addressState?.text?.takeIf { it.isNotEmpty() }
                val postalCode = postalCodeTextState.value
                val city: String? = cityFromPostalCode.value.getSuccessOrNull()?.ifEmpty {
                    // If address is available, use city from address
                    pageData.deliveryPage.sections.address?.details?.city.orEmpty()
                }

                AddressDetails(
                    fullName = fullName,
                    mobileNumber = mobileNumber,
                    street = streetName,
                    postalCode = postalCode,
                    city = city
                )
            }
        }
    }

    private fun setEditMode() {
        isEditMode = true
    }

    public fun resetEditMode() {
        isEditMode = false
    }

    /**
     * Builds the payment request for either address mode. bidAmount is null for buy-now and
     * otherwise the bid text parsed with toInt(). totalAmount falls back to 0.00 without summary
     * fees. Unlike getInitTransactionRequest, empty message and voucher texts are sent as empty
     * strings.
     */
    private fun getFormData(paymentMethod: String): InitPaymentTransactionRequest {
        return if (isAddressAutoComplete()) {
            InitPaymentTransactionRequest(
                adId = adId,
                bidAmount = if (isBuyNow) null else bidPageState.bidState.text.toInt(),
                totalAmount = makeOfferPageData?.summary?.sections?.fees?.total?.amount ?: 0.00,
                streetName = shippingState.getStreetName(),
                streetNumber = shippingState.getStreetNumber(),
                postalCode = shippingState.getPostalCode().orEmpty(),
                city = shippingState.getCity().orEmpty(),
                fullName = buyerDetailsPageState.fullNameState.text,
                mobilePhone = buyerDetailsPageState.mobileNumberState.text,
                houseType = shippingState.getHouseType(),
                floorType = shippingState.getFloorType(),
                floorNo = shippingState.getFloorNumber(),
                flatNo = shippingState.getFlatNo(),
                deliveryPointId = shippingState.deliveryPointIdString(),
                paymentMethod = paymentMethod,
                shippingProduct = shippingProviderPageState.shippingOption?.product,
                insuranceProducts = insurancePageState.insuranceProducts,
                saveAddress = buyerDetailsPageState.rememberMe,
                message = bidPageState.messageState.text,
                voucherCode = voucherPageState.voucherState.text,
                doorstepDelivery = shippingProviderPageState.doorstepDelivery,
                servicePointId = shippingProviderPageState.servicePoint?.id,
                buyNow = isBuyNow
            )
        } else {
            InitPaymentTransactionRequest(
                adId = adId,
                bidAmount = if (isBuyNow) null else bidPageState.bidState.text.toInt(),
                totalAmount = makeOfferPageData?.summary?.sections?.fees?.total?.amount ?: 0.00,
                address = buyerDetailsPageState.addressState?.text,
                postalCode = postalCodeTextState.value,
                city = if (cityFromPostalCode.value.getSuccessOrNull().isNotNullOrEmpty()) {
                    cityFromPostalCode.value.getSuccessOrNull() ?: ""
                } else {
                    makeOfferPageData?.deliveryPage?.sections?.address?.details?.city.orEmpty()
                },
                fullName = buyerDetailsPageState.fullNameState.text,
                mobilePhone = buyerDetailsPageState.mobileNumberState.text,
                paymentMethod = paymentMethod,
                shippingProduct = shippingProviderPageState.shippingOption?.product,
                insuranceProducts = insurancePageState.insuranceProducts,
                saveAddress = buyerDetailsPageState.rememberMe,
                message = bidPageState.messageState.text,
                voucherCode = voucherPageState.voucherState.text,
                doorstepDelivery = shippingProviderPageState.doorstepDelivery,
                servicePointId = shippingProviderPageState.servicePoint?.id,
                buyNow = isBuyNow
            )
        }
    }

    /**
     * Written by the screen-state listener started in load.
     */
    internal fun hideBackButton(shouldHide: Boolean) {
        shouldHideBackButton = shouldHide
    }

    private fun hideNextButton(shouldHide: Boolean) {
        shouldHideNextButton = shouldHide
    }

    private fun hideProgressBar(hide: Boolean) {
        shouldHideProgressBar = hide
    }

    /**
     * The index comes from the visible page's ScreenState.
     */
    public fun currentScreenIndex(): Int {
        return currentScreenState.screenState.screenIndex
    }

    /**
     * Marking a page invalid makes its next Next post the form; its listener then continues when
     * the reply turns it valid.
     */
    public fun invalidateBidViewPage() {
        bidPageState = bidPageState.copy(isValid = false)
    }

    public fun invalidateBuyerDetailsPage() {
        buyerDetailsPageState = buyerDetailsPageState.copy(isValid = false)
    }

    public fun invalidateInsurancePage() {
        insurancePageState = insurancePageState.copy(isValid = false)
    }

    /**
     * Starts the debounced city lookup for manual addresses.
     */
    public fun onPostalCodeTextChange(postalCode: String) {
        postalCodeTextState.value = postalCode
    }

    /**
     * Typing a street drops the chosen street, the number search, the floors and everything in
     * shippingState, and hides the household fields.
     */
    public fun onStreetNameTextChange(streetName: String) {
        buyerDetailsPageState = buyerDetailsPageState.copy(
            isStreetNameValid = false,
            showHouseholds = false
        )
        streetNameSearchTextState.value = streetName
        streetNumberSearchTextState.value = ""
        availableFloors = listOf()
        shippingState.clear()
    }

    /**
     * Stores the chosen street and clears its floor and number. Writing the display value into the
     * search text starts one more street search after the debounce.
     */
    public fun onStreetNameDropDownValueSelected(street: Street) {
        streetNameSearchTextState.value = street.displayValue
        shippingState.putStreet(street)
        shippingState.replaceFloor(null)
        buyerDetailsPageState = buyerDetailsPageState.copy(
            isStreetNameValid = true,
            showStreetNameError = false,
            showHouseholds = false
        )
        streetNumberSearchTextState.value = ""
        availableFloors = listOf()
    }

    /**
     * Typing a number invalidates the chosen number and resets the number-dependent data in
     * shippingState.
     */
    public fun onStreetNumberTextChange(streetNumber: String) {
        buyerDetailsPageState = buyerDetailsPageState.copy(
            isStreetNumberValid = false,
            showHouseholds = false
        )
        streetNumberSearchTextState.value = streetNumber
        availableFloors = listOf()
        shippingState.resetDueToStreetNumberChange()
    }

    /**
     * Stores the chosen number. Floors are loaded only when this number needs households, and only
     * then are the floor and flat fields shown.
     */
    public fun onStreetNumberDropDownValueSelected(streetNumber: StreetNumber) {
        streetNumberSearchTextState.value = streetNumber.displayValue
        shippingState.putStreetNumber(streetNumber)
        buyerDetailsPageState = buyerDetailsPageState.copy(
            isStreetNumberValid = true,
            showStreetNumberError = false,
            showHouseholds = streetNumber.showHouseholds
        )
        availableFloors = listOf()

        if (streetNumber.showHouseholds) {
            loadFloorsData()
        }
    }

    /**
     * Changing the floor changes shippingState's floor number, which makes availableHouseholds
     * emit that floor's households.
     */
    public fun onFloorNumberSelected(floor: Floor) {
        shippingState.replaceFloor(floor)

        buyerDetailsPageState = buyerDetailsPageState.copy(
            showFloorError = false
        )
    }

    public fun onHouseholdSelected(household: Household) {
        shippingState.selectHousehold(household)
        buyerDetailsPageState = buyerDetailsPageState.copy(
            showFlatNumberError = false
        )
    }

    /**
     * Resets the address and profile flags. The page is marked invalid so the next address Next
     * posts the new address, and remember-me is unchecked and offered again.
     */
    public fun onEditAddressSelected() {
        shippingState.clear()
        streetNameSearchTextState.value = ""
        streetNumberSearchTextState.value = ""
        buyerDetailsPageState = buyerDetailsPageState.copy(
            isBuyerInfoAvailable = false,
            isBuyerAddressAvailable = false,
            isStreetNameValid = false,
            isStreetNumberValid = false,
            showHouseholds = false,
            rememberMe = false,
            showRememberMe = true,
            showDeliveryError = false,
            isValid = false
        )
    }

    /**
     * Changes only the toggle; it does not mark the page invalid or refresh the price.
     */
    public fun onDoorDeliveryChecked(isChecked: Boolean) {
        shippingProviderPageState = shippingProviderPageState.copy(doorstepDelivery = isChecked)
    }

    /**
     * Example: with a valid page, choosing the same point keeps it valid, while choosing another
     * point or clearing it marks the page invalid.
     */
    public fun onServicePointSelected(servicePoint: SelectedServicePoint?) {
        // Another point marks the page invalid, as another carrier does, so that Next posts it and the summary names it.
        shippingProviderPageState = shippingProviderPageState.copy(servicePoint = servicePoint,
            isValid = shippingProviderPageState.isValid && servicePoint == shippingProviderPageState.servicePoint)
    }

    /**
     * The estimate's display text, or null before any estimate exists.
     */
    public fun getPriceEstimateData(): TextData? = priceEstimate?.priceEstimateData

    /**
     * Title of the Next button for the visible page; the details and address pages share one
     * title, and a missing value gives an empty string.
     */
    public fun getNextButtonTitle(): String {
        return when (currentScreenState.screenState) {
            is ScreenState.BidView -> {
                makeOfferPageData?.getBidViewNextButtonTitle(editMode = isEditMode)
            }
            is ScreenState.BuyerAddressView -> {
                makeOfferPageData?.getBuyerDetailsViewNextButtonTitle(editMode = isEditMode)
            }
            is ScreenState.BuyerDetailsView -> {
                makeOfferPageData?.getBuyerDetailsViewNextButtonTitle(editMode = isEditMode)
            }
            is ScreenState.InsuranceView -> {
                makeOfferPageData?.getInsuranceProviderViewNextButtonTitle(editMode = isEditMode)
            }
            is ScreenState.ShippingProviderView -> {
                makeOfferPageData?.getShippingProviderViewButtonTitle(editMode = isEditMode)
            }
            is ScreenState.VoucherView -> {
                makeOfferPageData?.voucher?.sections?.actions?.addVoucher?.text
            }
            is ScreenState.SummaryView -> {
                makeOfferPageData?.getSummaryViewNextButtonTitle(editMode = isEditMode)
            }
        } ?: ""
    }

    /**
     * Close action for the visible page; null without page data or when the page has none.
     */
    public fun getCloseAction(): Close? {
        return makeOfferPageData?.let {
            when (currentScreenState.screenState) {
                is ScreenState.BidView -> {
                    it.bidViewCloseAction
                }
                is ScreenState.BuyerAddressView -> {
                    it.buyerAddressViewCloseAction
                }
                is ScreenState.BuyerDetailsView -> {
                    it.buyerDetailsViewCloseAction
                }
                is ScreenState.InsuranceView -> {
                    it.insuranceProviderViewCloseAction
                }
                is ScreenState.ShippingProviderView -> {
                    it.shippingProviderViewCloseAction
                }
                is ScreenState.SummaryView -> {
                    it.summaryViewCloseAction
                }
                is ScreenState.VoucherView -> {
                    it.voucher?.sections?.actions?.close
                }
            }
        }
    }

    /**
     * Opens the summary directly, with no validation or backup.
     */
    public fun navigateToSummaryScreen() {
        navigateTo(ScreenState.SummaryView(NavigationType.PUSH))
    }

    public fun onPositiveActionClicked() {
        positiveActionClicked = true
    }

    public fun resetPositiveAction() {
        positiveActionClicked = false
    }

    /**
     * Sends a door-delivery event when door delivery is on. When a service point is set, it is
     * compared with the point the reply preselected for the same product. The local isEditMode
     * hides the field and is true when they differ; e.g. preselected id 5 and chosen id 7 gives
     * true.
     */
    private fun trackPickUpLocation() {
        if (shippingProviderPageState.doorstepDelivery == true) {
            pulseTrackerHelper.track(TransactionJourneyTorgetTracking.trackChoseDoorDelivery(adId.toString()))
        }
        if (shippingProviderPageState.servicePoint != null) {
            val servicePoint = makeOfferPageData?.shipping?.sections?.providers?.options
                ?.firstOrNull { it.product == shippingProviderPageState.shippingOption?.product }
                ?.servicePointsSection?.selectedServicePoint
            val isEditMode = servicePoint?.id != shippingProviderPageState.servicePoint?.id
            pulseTrackerHelper.track(TransactionJourneyTorgetTracking.trackPickUpPointSelection(adId.toString(), isEditMode))
        }
    }
}
