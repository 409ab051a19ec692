/*
 * Runs the shipping settings page for an ad. It loads page data, seeds Compose state holders for
 * delivery options, package sizes, address and providers, and on proceed writes the chosen
 * delivery back through the service. Addresses can be entered two ways. In autocomplete mode,
 * street name and number text drive search StateFlows, picks fill the shared ShippingState, and
 * floors and households load from it. In manual mode, postal code text resolves a city. Each
 * address or size change clears the provider list and refetches it. Navigation leaves as one-shot
 * events on navState and every failure shows the same error snackbar.
 */
package no.fenrivex.adinput.ad.editor.shipping.page

import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.Snapshot
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import no.fenrivex.adinput.AdInputTracking
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.editor.shipping.NavigationEvent
import no.fenrivex.adinput.ad.editor.shipping.ShippingPageUseCase
import no.fenrivex.adinput.ad.editor.shipping.api.ApiContext
import no.fenrivex.adinput.ad.editor.shipping.api.DeliveryState
import no.fenrivex.adinput.ad.editor.shipping.api.ShippingInfo
import no.fenrivex.adinput.ad.editor.shipping.api.ShippingPageService
import no.fenrivex.adinput.ad.editor.shipping.api.ShippingProviders
import no.fenrivex.adinput.ad.editor.shipping.data.AddressState
import no.fenrivex.adinput.ad.editor.shipping.data.DeliveryOptionId
import no.fenrivex.adinput.ad.editor.shipping.data.DeliveryOptionsState
import no.fenrivex.adinput.ad.editor.shipping.data.ShippingPageData
import no.fenrivex.adinput.ad.editor.shipping.data.ShippingProvidersState
import no.fenrivex.adinput.ad.editor.shipping.data.SizesState
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.android.ui.snackbar.FinnSnackbarVisuals
import no.fenrivex.android.util.ResourceProvider
import no.fenrivex.transactiontorget.getAddressRule
import no.fenrivex.transactiontorget.getPostalCodeRule
import no.fenrivex.transactiontorget.makeoffer.MakeOfferUseCase
import no.fenrivex.transactiontorget.makeoffer.ShippingState
import no.fenrivex.transactiontorget.makeoffer.api.Floor
import no.fenrivex.transactiontorget.makeoffer.api.Household
import no.fenrivex.transactiontorget.makeoffer.api.Street
import no.fenrivex.transactiontorget.makeoffer.api.StreetNumber
import no.fenrivex.transactiontorget.makeoffer.compose.states.PostalCodeState
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.ui.components.compose.result.getSuccessOrNull

@Suppress("TooManyFunctions")
class ShippingViewModel(
    private val useCase: ShippingPageUseCase,
    private val makeOfferUseCase: MakeOfferUseCase,
    private val service: ShippingPageService,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val resourceProvider: ResourceProvider,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Compose-observed state. selectedDeliveryOptions is keyed by DeliveryOptionId, and the checks
     * below compare against true or false explicitly, so a missing key counts as neither selected
     * nor deselected.
     */
    var deliveryOptionsState by mutableStateOf(DeliveryOptionsState())
    var sizesState by mutableStateOf(SizesState())
    var addressState by mutableStateOf(AddressState())

    /**
     * Stays null until load or a provider fetch supplies a value. addressChanged replaces it with
     * an empty ShippingProviders rather than null.
     */
    var providers by mutableStateOf<ShippingProviders?>(null)
    var providersState by mutableStateOf(ShippingProvidersState())
    val snackbarHostState = FinnSnackbarHostState()

    /**
     * Starts as Loading, and load sets Loading again before publishing Success or Error.
     */
    private val _state = MutableStateFlow<State<ShippingPageData>>(State.Loading)
    /**
     * With no replay and a one-slot buffer that drops the oldest value, tryEmit always succeeds.
     * An event emitted with no active collector is lost, and of two quick events a slow collector
     * may see only the newer.
     */
    private val _navState = MutableSharedFlow<NavigationEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Written by the street name handlers. Blank values never reach the search below.
     */
    var streetNameSearchTextState: MutableStateFlow<String> = MutableStateFlow("")

    /**
     * mapLatest cancels an unfinished lookup when newer text arrives. Because blank text is
     * filtered out, clearing the field leaves the last non-blank result in place rather than an
     * empty list. The lookup only runs while something collects, and stops 5 s after the last
     * collector leaves.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val streetNames: StateFlow<State<List<Street>>> = streetNameSearchTextState
        .filter { it.isNotBlank() }
        .mapLatest {
            val searchResult = makeOfferUseCase.getStreetNames(it)
            when {
                // A successful result with a null body becomes an empty list rather than an error.
                searchResult.isSuccess -> State.Success(data = searchResult.getOrNull()?.streets ?: emptyList())
                else -> State.Error(searchResult.exceptionOrNull())
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), State.Success(emptyList()))

    /**
     * Written by the street number handlers. A selected number's displayValue is also written
     * here, which starts another lookup for that text.
     */
    var streetNumberSearchTextState: MutableStateFlow<String> = MutableStateFlow("")

    /**
     * The lookup reads shippingState.streetIds when it runs, so results depend on the street
     * stored by onStreetNameDropDownValueSelected. The lambda only runs once collected, after
     * construction, so shippingState declared below is already initialised.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val streetNumbers: StateFlow<State<List<StreetNumber>>> =
        streetNumberSearchTextState
            .filter { it.isNotBlank() }
            .mapLatest {
                val searchResult = makeOfferUseCase.getStreetNumbers(
                    shippingState.streetIds,
                    it
                )
                when {
                    searchResult.isSuccess -> State.Success(
                        data = searchResult.getOrNull()?.streetNumber ?: emptyList()
                    )

                    else -> State.Error(searchResult.exceptionOrNull())
                }
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), State.Success(emptyList()))

    /**
     * Shared mutable holder for the autocomplete address: street, number, floor, household, postal
     * code and city. Provider fetches and deliveryState read it, and the text handlers below clear
     * it.
     */
    val shippingState: ShippingState = ShippingState()
    /**
     * Emptied on every street or number change and refilled by loadFloorsData.
     */
    var availableFloors by mutableStateOf<List<Floor>>(emptyList())

    // Households are reloaded whenever the selected floor changes
    @OptIn(ExperimentalCoroutinesApi::class)
    var availableHouseholds: StateFlow<List<Household>> =
        snapshotFlow { shippingState.floorNumber }
            .flatMapLatest { makeOfferUseCase.getHouseholds(shippingState.deliveryPointId, it) }
            .map { it.getSuccessOrNull()?.households.orEmpty() }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Only non-blank values start a city lookup.
     */
    var postalCodeTextState: MutableStateFlow<String> = MutableStateFlow("")

    // Looking up the city also refreshes the available shipping providers
    @OptIn(ExperimentalCoroutinesApi::class)
    val cityFromPostalCode: StateFlow<State<String>> = postalCodeTextState
        .filter { it.isNotBlank() }
        .mapLatest {
            // This clears the providers. Once the city is resolved, providers are fetched with the
            // postal code being looked up here and its city.
            addressChanged()
            val searchResult = makeOfferUseCase.getCityByPostalCode(it)
            when {
                searchResult.isSuccess -> {
                    // A missing city becomes an empty string, and providers are still fetched with
                    // that empty city.
                    val resolvedCity = searchResult.getOrNull()?.city ?: ""
                    getUpdatedProviders(it, resolvedCity)
                    State.Success(data = resolvedCity)
                }

                else -> {
                    // Providers stay in the cleared state set by addressChanged above, so failure
                    // leaves no provider list and no button.
                    addressState = addressState.copy(showGetDeliveryProvidersButton = false)
                    State.Error(searchResult.exceptionOrNull())
                }
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), State.Success(""))

    /**
     * These getters read SavedStateHandle on every access. requireNotNull throws
     * IllegalArgumentException when a key is absent. load in init reads adId and editMode, so
     * those keys must exist when the view model is built.
     */
    val adId: Long
        get() = requireNotNull(savedStateHandle["adId"]) { "adId not set" }

    val editMode: Boolean
        get() = requireNotNull(savedStateHandle["editMode"]) { "editMode not set" }

    private val adType: AdInType
        get() = requireNotNull(savedStateHandle["adType"]) { "adType not set" }

    private val productsUrl: String
        get() = requireNotNull(savedStateHandle["productsUrl"]) { "productsUrl not set" }

    /**
     * Read-only views over the private flows.
     */
    val state: StateFlow<State<ShippingPageData>>
        get() = _state
    val navState: Flow<NavigationEvent>
        get() = _navState

    /**
     * Pass-throughs to shippingState, so they reflect its current contents with no copy.
     */
    val selectedFloor: Floor?
        get() = shippingState.floor
    val selectedHousehold: Household?
        get() = shippingState.household

    val postalCode: String
        get() = shippingState.postalCode

    val city: String
        get() = shippingState.city

    /**
     * Example: MEET true with SHIP false is valid without sizes or address. With SHIP true, sizes
     * must be shown and valid, and address and providers valid. A map with {MEET: true} and no
     * SHIP key fails both checks, because null is not false.
     */
    private val isPageValid: Boolean
        get() = shippingSelectionIsValid() || selectedOnlyMeetupDelivery()

    private fun shippingSelectionIsValid() = sizesState.shouldShowSizes &&
        sizesState.isValid &&
        addressState.isValid &&
        providersState.isValid

    private fun selectedOnlyMeetupDelivery() =
        deliveryOptionsState.selectedDeliveryOptions[DeliveryOptionId.SHIP] == false &&
            deliveryOptionsState.selectedDeliveryOptions[DeliveryOptionId.MEET] == true

    /**
     * Starts loading as soon as the view model is created.
     */
    init {
        load()
    }

    /**
     * Runs on IO. The state writes are wrapped in withMutableSnapshot, so Compose sees the reset
     * and all the initialisation applied together. Order matters: resetStates must come first
     * because every initializer copies from the current state. initializeMeetup must precede
     * initializeShipping, whose isInitiallyValid reads the options already selected.
     */
    private fun load() {
        viewModelScope.launch(Dispatchers.IO) {
            _state.value = State.Loading
            val state = useCase.get(adId, editMode)
                .fold(
                    { State.Error(it) },
                    { data ->
                        Snapshot.withMutableSnapshot {
                            // Example: meetup true and shipping false gives {MEET: true} after
                            // initializeMeetup. initializeShipping then sees a true value, so
                            // isInitiallyValid is true, and it adds SHIP=false.
                            resetStates()
                            data.context.let {
                                initializeMeetup(it)
                                // initializeShipping derives enableValidation from the reset
                                // selectedId (null, so false). initializeSizes then recomputes it
                                // once packageSize is applied.
                                initializeShipping(it, data)
                                initializeSizes(it)
                            }
                        }
                        // Tracked only on a successful load, after the states are in place.
                        pulseTrackerHelper.track(
                            track = AdInputTracking.trackShippingPage2View(adId, adType, editMode)
                        )
                        // Applied outside the snapshot block. resetStates does not touch
                        // providers, so a null here keeps any earlier providers while
                        // providersState is reset.
                        data.providers?.also {
                            providers = it
                            initializeProvidersState(it, data.shippingProducts)
                        }
                        State.Success(data)
                    }
                )
            // A failed load publishes Error with the throwable and leaves the reset-free state
            // holders as they were.
            _state.value = state
        }
    }

    private fun resetStates() {
        deliveryOptionsState = DeliveryOptionsState()
        sizesState = SizesState()
        addressState = AddressState()
        providersState = ShippingProvidersState()
    }

    /**
     * Example: options A, B, C with shippingProducts [B] give {A: false, B: true, C: false}. An
     * empty list checks every option. Both branches mark the state initially valid. Duplicate
     * products keep the last mapping.
     */
    private fun initializeProvidersState(
        providers: ShippingProviders,
        shippingProducts: List<String>,
    ) {
        this@ShippingViewModel.providersState =
            if (shippingProducts.isNotEmpty()) {
                this@ShippingViewModel.providersState.copy(
                    providersState = providers.options.associate {
                        it.product to shippingProducts.contains(it.product)
                    },
                    isInitiallyValid = true
                )
            } else {
                this@ShippingViewModel.providersState.copy(
                    providersState = providers.options.associate { it.product to true },
                    isInitiallyValid = true
                )
            }
    }

    private fun initializeMeetup(apiContext: ApiContext) {
        // Either the stored choice or the default turns meetup on.
        val enableMeetup = apiContext.meetup || apiContext.defaultMeetup
        deliveryOptionsState = deliveryOptionsState.copy(
            isInitiallyValid = enableMeetup,
            selectedDeliveryOptions = deliveryOptionsState.selectedDeliveryOptions.toMutableMap()
                .apply {
                    this[DeliveryOptionId.MEET] = enableMeetup
                }
        )
    }

    private fun initializeShipping(
        apiContext: ApiContext,
        data: ShippingPageData,
    ) {
        val enableShipping = apiContext.shipping || apiContext.defaultShipping
        deliveryOptionsState = deliveryOptionsState.copy(
            isInitiallyValid = deliveryOptionsState.selectedDeliveryOptions.values.any { it } ||
                enableShipping,
            selectedDeliveryOptions = deliveryOptionsState.selectedDeliveryOptions.toMutableMap()
                .apply {
                    this[DeliveryOptionId.SHIP] = enableShipping
                }
        )
        // When shipping is off, the current flag is kept, which is false right after resetStates.
        sizesState = sizesState.copy(
            shouldShowSizes = if (enableShipping) true else sizesState.shouldShowSizes,
            enableValidation = sizesState.selectedId != null
        )

        val addressRules = data.validation.addressRules
        // Manual address validation only applies when autocomplete is off and rules exist. The
        // first rule of the pair checks the address line and the second the optional line.
        val manualAddressState = if (!apiContext.addressAutoComplete && addressRules != null) {
            val rule = addressRules.getAddressRule()
            no.fenrivex.transactiontorget.makeoffer.compose.states.AddressState(
                address = data.address?.address.orEmpty(),
                addressValid = rule.first.value,
                addressErrorMessage = rule.first.errorMessage,
                optionalAddressValid = rule.second.value,
                optionalAddressErrorMessage = rule.second.errorMessage
            )
        } else {
            null
        }

        val postalCodeRules = data.validation.postalCodeRules
        // Same condition as the manual address. Otherwise no postal code state is attached.
        val postalCodeState = if (!apiContext.addressAutoComplete && postalCodeRules != null) {
            val postalCodeRule = postalCodeRules.getPostalCodeRule()
            PostalCodeState(
                errorMessage = postalCodeRule.errorMessage
            )
        } else {
            null
        }

        // Every autocomplete progress flag starts false, so the user must pick street, number and
        // floor again even when an address exists.
        addressState = addressState.copy(
            showGetDeliveryProvidersButton = false,
            shouldShowAddress = enableShipping,
            streetNameValid = false,
            streetNumberValid = false,
            showHouseholdInput = false,
            rememberAddress = false,
            showStreetNumberInput = false,
            streetNumberSelected = false,
            floorNrValid = false,
            manualAddressState = manualAddressState,
            postalCodeState = postalCodeState,
            addressAutoComplete = apiContext.addressAutoComplete
        )
    }

    /**
     * A null packageSize keeps the current selection. Validation is enabled only when some size is
     * selected.
     */
    private fun initializeSizes(apiContext: ApiContext) {
        apiContext.packageSize?.let {
            sizesState = sizesState.copy(selectedId = it)
        }
        sizesState = sizesState.copy(enableValidation = sizesState.selectedId != null)
    }

    /**
     * A null option is ignored. Toggling treats a missing key as unselected, so the first click
     * sets true. Example: null becomes true, true becomes false, false becomes true.
     */
    fun shippingOptionClicked(option: DeliveryOptionId?) {
        if (option == null) return

        val options = deliveryOptionsState.selectedDeliveryOptions.toMutableMap()
        options[option] = options[option] != true

        if (option == DeliveryOptionId.MEET && options[option] == true) {
            pulseTrackerHelper.track(AdInputTracking.trackShippingMeetSelected(adId))
        } else if (option == DeliveryOptionId.MEET && options[option] == false) {
            pulseTrackerHelper.track(AdInputTracking.trackShippingMeetDeselected(adId))
        }

        if (option == DeliveryOptionId.SHIP && options[option] == true) {
            pulseTrackerHelper.track(AdInputTracking.trackClickOptIn(adId))
        } else if (option == DeliveryOptionId.SHIP && options[option] == false) {
            pulseTrackerHelper.track(AdInputTracking.trackClickOptOutFromShipping(adId))
        }

        // Before the page has loaded, sizes (and the address below) stay hidden whatever is
        // selected.
        val shouldShowSizes =
            if (state.value is State.Success) {
                options[DeliveryOptionId.SHIP] ?: false
            } else {
                false
            }

        // Before load, sizes count as preselected. After load, the current flag is kept.
        val preselectedSize =
            if (state.value is State.Success) {
                sizesState.isInitiallyValid
            } else {
                true
            }

        deliveryOptionsState =
            deliveryOptionsState.copy(
                selectedDeliveryOptions = options,
                isInitiallyValid = options.values.any { it }
            )

        sizesState =
            sizesState.copy(
                shouldShowSizes = shouldShowSizes,
                isInitiallyValid = preselectedSize,
                selectedId = sizesState.selectedId,
                enableValidation = sizesState.selectedId != null
            )

        // The address is shown exactly when sizes are, so turning shipping off hides both.
        addressState = addressState.copy(
            shouldShowAddress = shouldShowSizes
        )
    }

    /**
     * Null ids are ignored. Selecting a size clears the preselected flag and enables validation.
     * Providers are refetched because the fetch sends sizesState.selectedId.
     */
    fun onSizeSelected(id: String?) {
        if (id != null) {
            sizesState = sizesState.copy(selectedId = id, isInitiallyValid = false, enableValidation = true)
            getUpdatedProviders()
            pulseTrackerHelper.track(
                AdInputTracking.trackClickShippingPackageSize(
                    packageSize = id,
                    adId = adId,
                    pulseIntent = PulseIntent.Register
                )
            )
        }
    }

    /**
     * Validity is checked inside the IO coroutine, from the state at that moment. deliveryState is
     * captured before the network call, so later edits don't change the payload. Navigation runs
     * on Main only after the update succeeds, and any exception shows the error snackbar instead.
     */
    fun onProceedClicked() {
        viewModelScope.launch(Dispatchers.IO) {
            if (!isPageValid) {
                showErrorSnackbar()
                return@launch
            }
            val state = deliveryState

            try {
                service.updateAdDelivery(adId.toString(), state)
            } catch (e: Exception) {
                e.printStackTrace()
                showErrorSnackbar()
                return@launch
            }

            try {
                withContext(Dispatchers.Main) {
                    proceed()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showErrorSnackbar()
            }
        }
    }

    /**
     * meetup and availableForShipping are null when their key is absent. shippingInfo is null
     * unless SHIP is true and a size is selected.
     */
    private val deliveryState: DeliveryState
        get() {
            val meetup = deliveryOptionsState.selectedDeliveryOptions[DeliveryOptionId.MEET]
            val shipping = deliveryOptionsState.selectedDeliveryOptions[DeliveryOptionId.SHIP]
            val shippingInfo =
                if (deliveryOptionsState.selectedDeliveryOptions[DeliveryOptionId.SHIP] == true) {
                    sizesState.selectedId?.let {
                        if (addressState.isAutoComplete) {
                            ShippingInfo(
                                packageSize = it,
                                streetName = shippingState.streetName,
                                streetNumber = shippingState.streetNumber,
                                houseType = shippingState.houseType,
                                floorType = shippingState.floorType,
                                floorNumber = shippingState.floorNumber.toIntOrNull(),
                                flat = shippingState.flatNo.toIntOrNull(),
                                deliveryPointId = shippingState.deliveryPointIdString().toIntOrNull(),
                                postalCode = shippingState.postalCode,
                                city = shippingState.city,
                                shippingProducts =
                                    providersState.providersState
                                        .filter { it.value }
                                        .keys
                                        .toList(),
                                rememberAddress = addressState.rememberAddress
                            )
                        } else {
                            // In manual mode the autocomplete fields are sent blank and the typed
                            // manual address is sent instead.
                            ShippingInfo(
                                packageSize = it,
                                streetName = "",
                                streetNumber = "",
                                houseType = "",
                                floorType = "",
                                floorNumber = null,
                                flat = null,
                                deliveryPointId = null,
                                manualAddress = addressState.manualAddressState?.text,
                                postalCode = postalCodeTextState.value.ifEmpty { shippingState.postalCode },
                                city = cityFromPostalCode.value.getSuccessOrNull()
                                    ?.ifEmpty { shippingState.city } ?: "",
                                shippingProducts =
                                    providersState.providersState
                                        .filter { it.value }
                                        .keys
                                        .toList(),
                                rememberAddress = addressState.rememberAddress
                            )
                        }
                    }
                } else {
                    null
                }

            return DeliveryState(
                meetup = meetup,
                availableForShipping = shipping,
                shippingInfo = shippingInfo
            )
        }

    /**
     * The Boolean result of tryEmit is ignored. See _navState for when an event can be lost.
     */
    fun goBack() {
        _navState.tryEmit(NavigationEvent.GoBack)
    }

    /**
     * Reads adType and productsUrl from SavedStateHandle, which throw if those keys are missing.
     */
    fun proceed() {
        _navState.tryEmit(NavigationEvent.Proceed(adId, adType, productsUrl))
    }

    /**
     * Empties both the providers and their selections. Called before every fetch and on every
     * postal code lookup, so the UI never shows providers for an old address.
     */
    fun addressChanged() {
        providers = ShippingProviders("", "", "", emptyList())
        providersState = ShippingProvidersState()
    }

    /**
     * Clearing happens synchronously, before the request. A new call cancels the previous
     * request. A fetched result checks every provider, and a null body leaves the cleared state.
     */
    private fun getUpdatedProviders() {
        // Autocomplete uses the address stored in shippingState. Manual mode uses the typed postal
        // code and the resolved city, with the same fallbacks as deliveryState.
        if (addressState.isAutoComplete) {
            getUpdatedProviders(shippingState.postalCode, shippingState.city)
        } else {
            getUpdatedProviders(
                postalCodeTextState.value.ifEmpty { shippingState.postalCode },
                cityFromPostalCode.value.getSuccessOrNull()?.ifEmpty { shippingState.city } ?: ""
            )
        }
    }

    /**
     * Holds the current provider fetch so a newer one can cancel it.
     */
    private var providersJob: Job? = null

    /**
     * Street name and number always come from shippingState, even in manual mode.
     * sizesState.selectedId is read when the coroutine runs, and an unset size is sent as an empty
     * string.
     */
    private fun getUpdatedProviders(postalCode: String, city: String) {
        addressChanged()
        providersJob?.cancel()
        providersJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = service.getProviders(
                    streetName = shippingState.streetName,
                    streetNumber = shippingState.streetNumber,
                    postalCode = postalCode,
                    city = city,
                    packageSize = sizesState.selectedId ?: ""
                )
                // The result is applied on Main.
                withContext(Dispatchers.Main) {
                    response.body()?.let {
                        providers = it
                        initializeProvidersState(it, emptyList())
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    e.printStackTrace()
                    showErrorSnackbar()
                }
            }
        }
    }

    /**
     * Toggles one product, adding it as checked if it was absent. The state stays initially valid
     * while at least one product is checked.
     */
    fun onShippingProviderClicked(product: String) {
        val updatedProviders =
            providersState.providersState.toMutableMap().apply {
                this[product] = this[product] != true
            }

        providersState =
            this.providersState.copy(
                providersState = updatedProviders,
                isInitiallyValid = updatedProviders.values.any { it }
            )
    }

    /**
     * Dismisses any visible snackbar first so the new message replaces it. showFinnSnackbar
     * suspends, so it is launched in viewModelScope rather than called directly by the IO
     * coroutines that report errors.
     */
    private fun showErrorSnackbar() {
        snackbarHostState.currentSnackbarData?.dismiss()
        val snackbarVisuals = FinnSnackbarVisuals(
            message = resourceProvider.getString(R.string.ad_editor_shipping_invalid_page),
            actionLabel = null,
            withDismissAction = false,
            duration = SnackbarDuration.Short,
            snackbarType = FinnSnackbarType.Error
        )
        viewModelScope.launch {
            snackbarHostState.showFinnSnackbar(snackbarVisuals)
        }
    }

    /**
     * Editing the street name invalidates everything after it: the number search text, the floors
     * and the whole shippingState.
     */
    fun onStreetNameTextChange(streetName: String) {
        addressState = addressState.copy(
            showGetDeliveryProvidersButton = false,
            streetNameValid = false,
            showHouseholdInput = false,
            showStreetNumberInput = false
        )
        streetNameSearchTextState.value = streetName
        streetNumberSearchTextState.value = ""
        availableFloors = emptyList()
        shippingState.clear()
    }

    fun onStreetNameDropDownValueSelected(street: Street) {
        // Putting displayValue in the search text also triggers a new street name lookup for that
        // text.
        streetNameSearchTextState.value = street.displayValue
        shippingState.putStreet(street)
        // A new street drops any floor picked for the previous address.
        shippingState.replaceFloor(null)
        addressState = addressState.copy(
            showGetDeliveryProvidersButton = false,
            streetNameValid = true,
            showHouseholdInput = false,
            showStreetNumberInput = true
        )
        streetNumberSearchTextState.value = ""
        availableFloors = emptyList()
    }

    /**
     * Editing the number keeps the street but resets what depends on the number, through
     * resetDueToStreetNumberChange.
     */
    fun onStreetNumberTextChange(streetNumber: String) {
        addressState = addressState.copy(
            showGetDeliveryProvidersButton = false,
            streetNumberValid = false,
            showHouseholdInput = false,
            streetNumberSelected = false
        )
        streetNumberSearchTextState.value = streetNumber
        availableFloors = emptyList()
        shippingState.resetDueToStreetNumberChange()
    }

    /**
     * Addresses with households load floors next, and the user must pick a floor and household
     * before providers are fetched. Otherwise the address is complete, so providers are fetched
     * now and the button is shown.
     */
    fun onStreetNumberDropDownValueSelected(streetNumber: StreetNumber) {
        streetNumberSearchTextState.value = streetNumber.displayValue
        shippingState.putStreetNumber(streetNumber)
        addressState = addressState.copy(
            streetNumberValid = true,
            showHouseholdInput = streetNumber.showHouseholds,
            streetNumberSelected = true
        )
        availableFloors = emptyList()
        if (streetNumber.showHouseholds) {
            loadFloorsData()
        } else {
            addressChanged()
            getUpdatedProviders()
            addressState = addressState.copy(showGetDeliveryProvidersButton = true)
        }
    }

    private var floorsJob: Job? = null

    /**
     * Cancels the previous collection so floors from an older address cannot arrive later.
     * Non-success emissions are ignored, so availableFloors keeps the empty list set by the caller
     * until data comes.
     */
    private fun loadFloorsData() {
        floorsJob?.cancel()
        floorsJob = viewModelScope.launch(Dispatchers.IO) {
            makeOfferUseCase.getfloors(shippingState.deliveryPointId).collect { floorsState ->
                floorsState.getSuccessOrNull()?.let { availableFloors = it.floors }
            }
        }
    }

    /**
     * Changing the floor changes the floorNumber that availableHouseholds observes, which triggers
     * a households reload.
     */
    fun onFloorNumberSelected(floor: Floor) {
        shippingState.replaceFloor(floor)
        addressState = addressState.copy(
            floorNrValid = true
        )
    }

    /**
     * Picking a household completes the autocomplete address, so providers are fetched and the
     * button is shown.
     */
    fun onHouseholdSelected(household: Household) {
        shippingState.selectHousehold(household)
        addressState = addressState.copy(
            showGetDeliveryProvidersButton = true,
            floorNrValid = true
        )
        getUpdatedProviders()
    }

    fun onRememberAddressClicked(rememberAddress: Boolean) {
        addressState = addressState.copy(
            rememberAddress = rememberAddress
        )
    }

    /**
     * Tracks with the adId passed as a String, not the Long property of the same name.
     */
    fun onNoDeliveryAvailable(adId: String) {
        pulseTrackerHelper.track(AdInputTracking.trackViewNoDeliveryAvailable(adId))
    }

    /**
     * Feeds cityFromPostalCode, which does the lookup and provider refresh while it is collected.
     */
    fun onPostalCodeTextChange(postalCode: String) {
        postalCodeTextState.value = postalCode
    }
}
