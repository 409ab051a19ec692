/*
 * Drives the ad's delivery page. load() fetches the page through the use case, and initialise()
 * seeds every Compose-observed form field from the result. User events then replace those fields
 * with updated copies. The address is either picked through debounced street and number look-ups,
 * which share shippingState with the provider request and the save payload, or typed by hand with
 * a postal-code-to-city look-up. Whenever both a size and a complete address exist,
 * refreshProviders() asks the service which providers deliver there and keeps the seller's earlier
 * picks. onProceedClicked() validates the form, and proceed() posts a DeliveryState built from it
 * before emitting the navigation event.
 */
package no.fenrivex.recommerce.adinput.shipping.page

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.talvimex.state.State
import com.talvimex.state.getSuccessOrNull
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.recommerce.adinput.shipping.NavigationEvent
import no.fenrivex.recommerce.adinput.shipping.ShippingArgs
import no.fenrivex.recommerce.adinput.shipping.ShippingPageUseCase
import no.fenrivex.recommerce.adinput.shipping.api.DeliveryState
import no.fenrivex.recommerce.adinput.shipping.api.ShippingInfo
import no.fenrivex.recommerce.adinput.shipping.api.ShippingPageService
import no.fenrivex.recommerce.adinput.shipping.api.ShippingProviders
import no.fenrivex.recommerce.adinput.shipping.data.SellFasterState
import no.fenrivex.recommerce.adinput.shipping.data.SellerInfoState
import no.fenrivex.recommerce.adinput.shipping.data.ShippingPageData
import no.fenrivex.recommerce.adinput.shipping.data.ShippingProviderState
import no.fenrivex.recommerce.adinput.shipping.data.ShippingProvidersState
import no.fenrivex.recommerce.adinput.shipping.data.SizesState
import no.fenrivex.recommerce.adinput.shipping.data.isValid
import no.fenrivex.transactiontorget.ValidationRules
import no.fenrivex.transactiontorget.getAddressRule
import no.fenrivex.transactiontorget.getPostalCodeRule
import no.fenrivex.transactiontorget.makeoffer.MakeOfferUseCase
import no.fenrivex.transactiontorget.makeoffer.ShippingState
import no.fenrivex.transactiontorget.makeoffer.api.Floor
import no.fenrivex.transactiontorget.makeoffer.api.Household
import no.fenrivex.transactiontorget.makeoffer.api.Street
import no.fenrivex.transactiontorget.makeoffer.api.StreetNumber
import no.fenrivex.transactiontorget.makeoffer.compose.states.AddressState
import no.fenrivex.transactiontorget.makeoffer.compose.states.FullNameState
import no.fenrivex.transactiontorget.makeoffer.compose.states.MobileNumberState
import no.fenrivex.transactiontorget.makeoffer.compose.states.PostalCodeState

/**
 * The delivery step of recommerce ad insertion: meet-up or shipping, the package size, the
 * seller's contact details and pick-up address, the shipping providers and the sell-faster
 * options (seller pays shipping, buy now, free-shipping reward).
 *
 * The ad comes from the "shippingArgs" navigation argument. load() fetches the page; proceed()
 * saves the choices and moves on with the ad's new revision.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
@Suppress("TooManyFunctions")
class ShippingViewModel(
    private val useCase: ShippingPageUseCase,
    private val makeOfferUseCase: MakeOfferUseCase,
    private val service: ShippingPageService,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Read once at construction. If the argument is missing, a default-constructed ShippingArgs is
     * used, so the page opens with whatever ids that default holds.
     */
    private val args: ShippingArgs = savedStateHandle.get<ShippingArgs>(ARGS_KEY) ?: ShippingArgs()
    /**
     * These getters re-read args on each access, but args never changes after construction.
     */
    private val adId: Long get() = args.adId
    private val adType: AdInType get() = args.adType
    val editMode: Boolean get() = args.editMode

    /**
     * Starts as Loading. load() moves it to Success or Error, and a failed save in proceed() also
     * replaces it with Error.
     */
    private val _state = MutableStateFlow<State<ShippingPageData>>(State.Loading)
    val state: StateFlow<State<ShippingPageData>> = _state.asStateFlow()

    // One buffered event: a slow collector sees only the newest, and nothing is replayed.
    private val _navState = MutableSharedFlow<NavigationEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * The buffer drops the oldest event, so tryEmit never suspends. An event emitted while nothing
     * is collecting is not replayed later.
     */
    val navState: SharedFlow<NavigationEvent> = _navState.asSharedFlow()

    val snackbarHostState = FinnSnackbarHostState()

    /**
     * Compose state: reassigning a field recomposes the readers. sellerInfoState and sizesState
     * can also be written from outside.
     */
    var sellerInfoState by mutableStateOf(SellerInfoState())
    var sizesState by mutableStateOf(SizesState())
    /**
     * The provider section last received, either from the page or from refreshProviders().
     * providersState is rebuilt from it.
     */
    var providers by mutableStateOf<ShippingProviders?>(null)
        private set
    var providersState by mutableStateOf(ShippingProvidersState())
        private set
    var sellFasterState by mutableStateOf(SellFasterState())
        private set

    /** True while the item is offered with shipping; the meet-up opt-out turns it off. */
    private var shippable by mutableStateOf(true)

    /** The saved address (and name and number) is shown read-only until the seller edits it. */
    var savedAddressInfoVisibility by mutableStateOf(false)
        private set
    /**
     * Starts from whether the ad already has complete seller info. Only a new load() sets it again
     * after the seller edits.
     */
    var savedNameAndPhoneVisibility by mutableStateOf(false)
        private set

    /** True once the seller picks another package size than the ad had. */
    var hasPackageSizeChanged by mutableStateOf(false)
        private set

    // The street look-up (autocomplete address mode).
    val shippingState: ShippingState = ShippingState()

    /**
     * Filled by loadFloors() once a street number with households is picked. Cleared whenever the
     * street, the number or the whole address is edited.
     */
    var availableFloors by mutableStateOf<List<Floor>>(emptyList())
        private set

    /**
     * Read through shippingState on each access. onProceedClicked() uses it to flag a missing
     * floor.
     */
    val selectedFloor: Floor?
        get() = shippingState.getFloor()

    val selectedHousehold: Household?
        get() = shippingState.getHousehold()

    /** The households of the selected floor; reloaded whenever the floor changes. */
    val availableHouseholds: StateFlow<List<Household>> =
        snapshotFlow { shippingState.getFloor() }
            .map { floor -> floor?.households.orEmpty() }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(STOP_TIMEOUT_MS), emptyList())

    val streetNameSearchTextState: MutableStateFlow<String> = MutableStateFlow("")
    /**
     * Starts a street lookup 500 ms after typing stops. Blank text is skipped, so clearing the
     * field leaves the last list in place. mapLatest cancels a lookup still running when newer
     * text arrives: typing "Ma" and then "Main" within 500 ms sends a single request, for "Main".
     */
    val streetNames: StateFlow<State<List<Street>>> =
        streetNameSearchTextState
            .debounce(SEARCH_DEBOUNCE_MS)
            .filter { it.isNotBlank() }
            .mapLatest { text ->
                makeOfferUseCase.getStreetNames(text).fold(
                    onSuccess = { State.Success(it.streets.orEmpty()) },
                    onFailure = { State.Error(it) },
                )
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(STOP_TIMEOUT_MS), State.Success(emptyList()))

    val streetNumberSearchTextState: MutableStateFlow<String> = MutableStateFlow("")
    /**
     * Also needs a picked street. The filter is checked when debounced text arrives, so a number
     * typed before any street is picked is dropped until the text changes again.
     */
    val streetNumbers: StateFlow<State<List<StreetNumber>>> =
        streetNumberSearchTextState
            .debounce(SEARCH_DEBOUNCE_MS)
            .filter { it.isNotBlank() && shippingState.getStreetIds().isNotEmpty() }
            .mapLatest { text ->
                makeOfferUseCase.getStreetNumbers(shippingState.getStreetIds(), text).fold(
                    onSuccess = { State.Success(it.streetNumber.orEmpty()) },
                    onFailure = { State.Error(it) },
                )
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(STOP_TIMEOUT_MS), State.Success(emptyList()))

    // The manual address mode: the city is looked up from a complete postal code.
    private val postalCodeTextState = MutableStateFlow("")
    /**
     * Looks up the city only when sellerInfoState.postalCodeState reports a valid code at the
     * moment the debounced text arrives. If the page gave no postal code rule, that state is null
     * and the lookup never runs.
     */
    val cityFromPostalCode: StateFlow<State<String>> =
        postalCodeTextState
            .debounce(SEARCH_DEBOUNCE_MS)
            .filter { it.isNotBlank() }
            .mapLatest { postalCode ->
                if (sellerInfoState.postalCodeState?.isValid() == true) {
                    // A successful reply without a city becomes an empty string, which the city
                    // getter treats as "no city".
                    makeOfferUseCase.getCityByPostalCode(postalCode).fold(
                        onSuccess = { State.Success(it.city.orEmpty()) },
                        onFailure = { State.Error(it) },
                    )
                } else {
                    // An incomplete or invalid code clears the looked-up city, so the city getter
                    // falls back to the picked address.
                    State.Success("")
                }
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(STOP_TIMEOUT_MS), State.Success(""))

    /** The postal code and city of the typed (manual mode) or picked (autocomplete mode) address. */
    val postalCode: String get() = postalCodeTextState.value.ifEmpty { shippingState.getPostalCode().orEmpty() }
    /**
     * Typed values win, and the picked address is the fallback. A non-empty typed postal code is
     * used as it is. The city is used only if the lookup succeeded with a non-empty name; while it
     * is loading, failed or empty, shippingState's city is used, then "". Example: with nothing
     * typed in autocomplete mode, both come from the picked street number.
     */
    val city: String get() = cityFromPostalCode.value.getSuccessOrNull()?.ifEmpty { null } ?: shippingState.getCity().orEmpty()

    /**
     * Each job is kept so that starting a new load, provider lookup or floor lookup cancels the
     * previous one first.
     */
    private var loadJob: Job? = null
    private var providersJob: Job? = null
    private var floorsJob: Job? = null

    fun isShippable(): Boolean = shippable

    /** (Re)loads the page; the form state is rebuilt from what the ad already has. */
    fun load() {
        // Cancels a load still running so that two responses cannot race to initialise the form.
        loadJob?.cancel()
        _state.value = State.Loading
        loadJob = viewModelScope.launch {
            // The use case reports failure as Left, and its error becomes the page's Error state.
            when (val result = useCase.get(adId, editMode)) {
                is Either.Left -> _state.value = State.Error(result.value)
                is Either.Right -> {
                    val data = result.value
                    // The form fields are filled before Success is published, so the page never
                    // shows data with empty form state.
                    initialise(data)
                    _state.value = State.Success(data)
                }
            }
        }
    }

    /**
     * Rebuilds every form field from the ad's data, discarding any edits made since the last load.
     */
    private fun initialise(data: ShippingPageData) {
        // A saved address counts as complete, so the seller can save without entering it again.
        val hasSavedAddress = data.address != null
        savedAddressInfoVisibility = hasSavedAddress
        savedNameAndPhoneVisibility = data.hasCompleteSellerInfo
        // The ad ships if it already has shipping products or a package size. With neither, it
        // starts as meet-up only, and the address shows only when one is saved.
        shippable = data.shippingProducts.isNotEmpty() || data.packageSize != null
        // Sizes are required only when the page offers some. See SizesState.isValid().
        sizesState = SizesState(selectedId = data.packageSize, shouldShowSizes = data.packageSizes.sizes.isNotEmpty())
        hasPackageSizeChanged = false
        sellerInfoState = SellerInfoState(
            fullNameState = FullNameState(text = data.address?.name.orEmpty()),
            mobileNumberState = MobileNumberState(text = data.address?.phoneNumber.orEmpty()),
            // The postal code's length and message come from the page's rule (as the make-offer page builds it).
            postalCodeState = data.validation.postalCodeRules?.let {
                // The postal code field takes its rule value and error message from the page's
                // validation rules. If no rules came, the field stays null.
                val rule = ValidationRules(it.rules).getPostalCodeRule()
                PostalCodeState(rule.value).apply { errorMessage = rule.errorMessage }
            },
            // The manual address mode's street field, by the page's rules (as the make-offer page builds it).
            manualAddressState = data.validation.addressRules?.takeUnless { data.addressIsAutoComplete }?.let {
                val (min, max) = ValidationRules(it.rules).getAddressRule()
                AddressState(data.address?.address.orEmpty(), min.value, min.errorMessage, max.value, max.errorMessage)
            },
            shouldShowAddress = hasSavedAddress || shippable,
            isAutoComplete = data.addressIsAutoComplete,
            rememberAddress = data.saveAddressCheckBox.saveAddress.checked,
            addressIsValid = hasSavedAddress,
        )
        // The reward counts as chosen when the back end marks it as used.
        sellFasterState = SellFasterState(
            sellerPaysForShippingSelected = data.isSellerPayingForShipping,
            buyNowSelected = data.isBuyNow,
            freeShippingRewardSelected = data.sellFaster?.freeShippingReward?.used == true,
            sellFaster = data.sellFaster,
            sellingOptions = data.sellingOptions,
        )
        providers = data.providers
        // The providers already on the ad start as selected.
        providersState = data.providers.toProvidersState(selected = data.shippingProducts)
    }

    // Navigation

    fun goBack() {
        // With no collector at this moment, the event is lost.
        _navState.tryEmit(NavigationEvent.GoBack)
    }

    /** Saves the choices; on success moves on, on failure shows the error state with retry. */
    fun proceed() {
        // Runs without checking validity; onProceedClicked() is the checked entry point.
        viewModelScope.launch {
            try {
                // A failed save throws, so no navigation event is emitted and the catch below
                // shows the error state instead.
                service.updateAdDelivery(adId.toString(), deliveryState())
                // Carries the ad id, the revision from the navigation arguments, and the ad type.
                _navState.tryEmit(NavigationEvent.Proceed(adId = adId, adRevision = args.adRevision, adType = adType))
            } catch (exception: Exception) {
                _state.value = State.Error(exception)
            }
        }
    }

    /** Proceeds when the form is complete; otherwise the invalid fields are marked. */
    fun onProceedClicked() {
        // A meet-up-only ad needs no size, address or provider, so it is saved without validation.
        if (!shippable || isPageValid()) {
            proceed()
        } else {
            // Street errors apply only in autocomplete mode. Floor and apartment errors apply only
            // while those pickers are shown with nothing picked.
            sellerInfoState = sellerInfoState.copy(
                isStreetNameError = sellerInfoState.isAutoComplete && !sellerInfoState.isStreetNameValid,
                isStreetNumberError = sellerInfoState.isAutoComplete && !sellerInfoState.isStreetNumberValid,
                isFloorNumberError = sellerInfoState.showFloorNumber && selectedFloor == null,
                isApartmentNumberError = sellerInfoState.showApartmentNumber && selectedHousehold == null,
            )
            // After this, the UI shows the missing size or provider error. initialise() resets the
            // flag, and so does any provider refresh, because toProvidersState() builds the state
            // with its default.
            sizesState = sizesState.copy(isInitiallyValid = false)
            providersState = providersState.copy(isInitiallyValid = false)
        }
    }

    /**
     * The size part passes when sizes are hidden or one is chosen. The provider part passes when
     * none are offered or any one is selected.
     */
    private fun isPageValid(): Boolean =
        sizesState.isValid() && sellerInfoState.isValid() && providersState.isValid()

    // Delivery choices

    /** The meet-up opt-out toggles shipping off and on. */
    fun onOptOutClicked() {
        // The address section follows the toggle, which overrides initialise()'s rule of showing a
        // saved address for meet-up-only ads.
        shippable = !shippable
        sellerInfoState = sellerInfoState.copy(shouldShowAddress = shippable)
    }

    fun onNoDeliveryAvailable() {
        // Only sets the flag. The current provider list and selection stay as they are.
        providersState = providersState.copy(shouldShowNoProviders = true)
    }

    fun onSizeSelected(sizeId: String) {
        // Picking the size already selected leaves the flag unchanged. Once set, it stays true
        // until the next load.
        if (sizesState.selectedId != sizeId) hasPackageSizeChanged = true
        sizesState = sizesState.copy(selectedId = sizeId)
        // Does nothing until the address is complete, so picking a size first is safe.
        refreshProviders()
    }

    /** Toggles one provider (by its product key). */
    fun onShippingProviderClicked(product: String) {
        // An unknown product key leaves the list unchanged. Deselecting the last selected provider
        // makes providersState invalid while any are offered.
        providersState = providersState.copy(
            providers = providersState.providers.map {
                if (it.product == product) it.copy(selected = !it.selected) else it
            }.toPersistentList(),
        )
    }

    /** Leaves the read-only provider summary for the editable list. */
    fun onChangeProviderClicked() {
        providersState = providersState.copy(shouldShowMultipleProviderReadonlyView = false)
    }

    fun onSellerPaysShippingClicked() {
        // Each of these three toggles flips one flag that deliveryState() sends. The reward flag
        // matters only if sellFaster carries a reward id.
        sellFasterState = sellFasterState.copy(sellerPaysForShippingSelected = !sellFasterState.sellerPaysForShippingSelected)
    }

    fun onBuyNowClicked() {
        sellFasterState = sellFasterState.copy(buyNowSelected = !sellFasterState.buyNowSelected)
    }

    fun onFreeShippingRewardClicked() {
        sellFasterState = sellFasterState.copy(freeShippingRewardSelected = !sellFasterState.freeShippingRewardSelected)
    }

    // Contact details and address

    fun onEditNameAndPhoneNumber() {
        savedNameAndPhoneVisibility = false
    }

    fun onFullNameChanged(fullName: String) {
        // Changes the existing FullNameState's text in place rather than copying sellerInfoState.
        // If the page gave no name state, nothing happens.
        sellerInfoState.fullNameState?.text = fullName
    }

    fun onRememberAddressClicked(remember: Boolean) {
        sellerInfoState = sellerInfoState.copy(rememberAddress = remember)
    }

    /** Drops the saved address so a new one can be entered. */
    fun onEditAddress() {
        // Clears the look-up state and every look-up field. With addressIsValid false, providers
        // are not refreshed until a new address is complete.
        savedAddressInfoVisibility = false
        shippingState.clear()
        streetNameSearchTextState.value = ""
        streetNumberSearchTextState.value = ""
        availableFloors = emptyList()
        sellerInfoState = sellerInfoState.copy(
            addressIsValid = false,
            isStreetNameValid = false,
            isStreetNumberValid = false,
            showStreetNumber = false,
            showHouseholds = false,
        )
    }

    /** The manual address became complete (a street and a postal code with its city) or was edited again. */
    fun onManualAddressValidityChanged(valid: Boolean) {
        // Validity is reported repeatedly while typing. Skipping unchanged reports avoids a
        // provider request for each one.
        if (sellerInfoState.addressIsValid == valid) return
        sellerInfoState = sellerInfoState.copy(addressIsValid = valid)
        // When the address becomes invalid, refreshProviders() returns early and nothing is
        // requested.
        refreshProviders()
    }

    fun onPostalCodeTextChange(postalCode: String) {
        // Feeds both the city lookup and the postalCode getter.
        postalCodeTextState.value = postalCode
    }

    fun onStreetNameTextChange(streetName: String) {
        // Typing undoes an earlier pick: the street and everything under it is cleared.
        sellerInfoState = sellerInfoState.copy(
            isStreetNameValid = false,
            isStreetNumberValid = false,
            showStreetNumber = false,
            showHouseholds = false,
            addressIsValid = false,
        )
        // Starts a street lookup after the debounce. The number text is set to blank, so no number
        // lookup runs.
        streetNameSearchTextState.value = streetName
        streetNumberSearchTextState.value = ""
        availableFloors = emptyList()
        shippingState.clear()
    }

    fun onStreetNameDropDownValueSelected(street: Street) {
        // Putting the display value into the field is a new non-blank text, so it also starts one
        // more street lookup.
        streetNameSearchTextState.value = street.displayValue
        shippingState.putStreet(street)
        // A new street drops any floor chosen for the previous one.
        shippingState.replaceFloor(null)
        // The address is not complete yet; it still needs a street number.
        sellerInfoState = sellerInfoState.copy(
            isStreetNameValid = true,
            isStreetNameError = false,
            showStreetNumber = true,
            showHouseholds = false,
        )
        streetNumberSearchTextState.value = ""
        availableFloors = emptyList()
    }

    fun onStreetNumberTextChange(streetNumber: String) {
        // Typing a number undoes an earlier pick. The address stays incomplete until a number is
        // picked from the list.
        sellerInfoState = sellerInfoState.copy(
            isStreetNumberValid = false,
            showHouseholds = false,
            addressIsValid = false,
        )
        streetNumberSearchTextState.value = streetNumber
        availableFloors = emptyList()
        shippingState.resetDueToStreetNumberChange()
    }

    fun onStreetNumberDropDownValueSelected(streetNumber: StreetNumber) {
        // Shows the picked number in the field, which also starts one more number lookup.
        streetNumberSearchTextState.value = streetNumber.displayValue
        shippingState.putStreetNumber(streetNumber)
        val showHouseholds = streetNumber.showHouseholds
        sellerInfoState = sellerInfoState.copy(
            isStreetNumberValid = true,
            isStreetNumberError = false,
            showHouseholds = showHouseholds,
            showFloorNumber = showHouseholds,
            showApartmentNumber = showHouseholds,
            // Without households the street number completes the address.
            addressIsValid = !showHouseholds,
        )
        availableFloors = emptyList()
        // With households, the address is complete only after a household is picked, so floors
        // load now and providers wait. Without households, the address is complete and providers
        // are looked up immediately.
        if (showHouseholds) loadFloors() else refreshProviders()
    }

    fun onFloorNumberSelected(floor: Floor) {
        // Choosing a floor does not complete the address; onHouseholdSelected() does.
        shippingState.replaceFloor(floor)
        sellerInfoState = sellerInfoState.copy(isFloorNumberError = false)
    }

    fun onHouseholdSelected(household: Household) {
        shippingState.selectHousehold(household)
        // A household is the last step of the look-up, so the address is now complete and
        // providers can be fetched.
        sellerInfoState = sellerInfoState.copy(isApartmentNumberError = false, addressIsValid = true)
        refreshProviders()
    }

    /**
     * Keeps collecting the floors flow for the current delivery point. Every emission replaces the
     * list, and an emission that is not a success empties it.
     */
    private fun loadFloors() {
        floorsJob?.cancel()
        floorsJob = viewModelScope.launch {
            makeOfferUseCase.getfloors(shippingState.getDeliveryPointId()).collect { floors ->
                availableFloors = floors.getSuccessOrNull()?.floors.orEmpty()
            }
        }
    }

    /** Looks up the providers for the current address and size once both are complete. */
    private fun refreshProviders() {
        // Both a chosen size and a complete address are required; without either, no request is
        // made.
        val size = sizesState.selectedId ?: return
        if (!sellerInfoState.addressIsValid) return
        providersJob?.cancel()
        providersJob = viewModelScope.launch {
            try {
                // Street name and number come from the look-up. The postal code and city come from
                // the getters, which prefer typed values.
                val response = service.getProviders(
                    streetName = shippingState.getStreetName().orEmpty(),
                    streetNo = shippingState.getStreetNumber().orEmpty(),
                    postalCode = postalCode,
                    city = city,
                    size = size,
                )
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    val updated = body.sections.providers
                    providers = updated
                    // Keeps the providers that were selected and are still offered. A newly
                    // offered provider starts unselected unless it is the only option. Example:
                    // with A selected and A and B now offered, A stays selected, B does not, and
                    // the read-only summary is shown.
                    providersState = updated.toProvidersState(selected = providersState.providersState.filterValues { it }.keys)
                } else {
                    // A non-2xx reply, a missing body or a thrown error all end here. The old
                    // providers list is kept, and only the no-providers flag is set.
                    onNoDeliveryAvailable()
                }
            } catch (exception: Exception) {
                onNoDeliveryAvailable()
            }
        }
    }

    private fun deliveryState(): DeliveryState {
        // The shipping details are sent only when the ad ships. A meet-up-only ad sends null
        // details with shipping set to false.
        val shippingInfo = if (shippable) {
            // Missing values become empty strings. A floor or flat number that is not numeric
            // becomes null. The street and number fields come from the look-up, while the manual
            // street text goes in as address.
            ShippingInfo(
                size = sizesState.selectedId.orEmpty(),
                streetName = shippingState.getStreetName().orEmpty(),
                streetNo = shippingState.getStreetNumber().orEmpty(),
                houseType = shippingState.getHouseType(),
                floorType = shippingState.getFloorType(),
                floorNo = shippingState.getFloorNumber().toIntOrNull(),
                flatNo = shippingState.getFlatNo().toIntOrNull(),
                deliveryPointId = shippingState.getDeliveryPointId().toInt(),
                postalCode = postalCode,
                city = city,
                selectedProducts = providersState.providersState.filterValues { it }.keys.toList(),
                saveAddress = sellerInfoState.rememberAddress,
                address = sellerInfoState.manualAddressState?.text,
            )
        } else {
            null
        }
        // meetup is always true. rewardId is sent only when the reward is selected and a reward id
        // exists.
        return DeliveryState(
            meetup = true,
            shipping = shippable,
            shippingInfo = shippingInfo,
            buyNow = sellFasterState.buyNowSelected,
            sellerPaysShipping = sellFasterState.sellerPaysForShippingSelected,
            rewardId = sellFasterState.sellFaster?.freeShippingReward?.rewardId?.takeIf { sellFasterState.freeShippingRewardSelected },
        )
    }

    /**
     * A null section gives an empty list without the no-providers flag. A non-null section with no
     * options sets that flag. A single option is always selected. The read-only summary shows when
     * there are several options and the incoming selection is not empty.
     */
    private fun ShippingProviders?.toProvidersState(selected: Collection<String>): ShippingProvidersState {
        val options = this?.options.orEmpty()
        return ShippingProvidersState(
            providers = options.map { ShippingProviderState(it.product, it.product in selected || options.size == 1) }.toPersistentList(),
            shouldShowMultipleProviderReadonlyView = options.size > 1 && selected.isNotEmpty(),
            shouldShowNoProviders = this != null && options.isEmpty(),
        )
    }

    /**
     * The debounce waits 500 ms after the last keystroke. The look-up flows keep running for 5000
     * ms after their last subscriber leaves.
     */
    private companion object {
        const val ARGS_KEY = "shippingArgs"
        const val SEARCH_DEBOUNCE_MS = 500L
        const val STOP_TIMEOUT_MS = 5_000L
    }
}
