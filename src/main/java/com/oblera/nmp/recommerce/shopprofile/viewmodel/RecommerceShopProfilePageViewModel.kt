/*
 * Runs a shop profile screen: it loads one shop by slug or organisation id, then searches that
 * shop's items and loads the sort options, and exposes each result as its own StateFlow of
 * Loading, Success or Error. The shared searchParams map links these steps. A shop load writes
 * orgId into it, sort changes rewrite sort, lat and lon through RecommerceSortHandler, and every
 * rewrite is followed by a new search that disposes the previous Rx subscription. Click handlers
 * open phone, map, share or external links through the nested navigator or auth, and each one also
 * sends a tracking event.
 */
package com.oblera.nmp.recommerce.shopprofile.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import arrow.core.Either

import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import com.oblera.nmp.foundation.search.data.ServerResult
import com.oblera.nmp.foundation.search.usecases.GetSearchUseCase
import com.oblera.nmp.recommerce.search.results.RecommerceSortHandler
import no.fenrivex.searchui.cell.BapCell
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfilePageFragmentArgs
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfilePageTracking
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfileUseCase
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopItemModel
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfilePageModel
import com.oblera.nmp.recommerce.shopprofile.model.toPageModel
import com.oblera.nmp.recommerce.shopprofile.model.ShopOpeningHoursDateFormatter
import com.oblera.nmp.recommerce.shopprofile.ui.ShopProfileTab
import com.talvimex.state.State
import com.talvimex.state.getSuccessOrNull

import io.reactivex.disposables.Disposable

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.goBack
import no.fenrivex.android.navigation.set
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.android.util.LocationProviderImpl
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.formatting.currency.formatBrandCurrency
import no.fenrivex.searchdata.SearchQuestService
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.Sort

/**
 * The navigator has a default instance, so only a caller that passes its own navigator changes how
 * intents and screen navigation are started.
 */
class RecommerceShopProfilePageViewModel(
    private val args: RecommerceShopProfilePageFragmentArgs,
    private val useCase: RecommerceShopProfileUseCase,
    private val getSearchUseCase: GetSearchUseCase,

    private val pulseTrackerHelper: PulseTrackerHelper,
    private val searchQuestService: SearchQuestService,
    private val auth: Auth,
    private val openingHoursDateFormatter: ShopOpeningHoursDateFormatter,
    private val navigator: RecommerceShopProfilePageNavigator = RecommerceShopProfilePageNavigator()
) : ViewModel() {

    /**
     * Readable from outside but written only here. Until a load succeeds it holds the id from the
     * arguments, and the call, location, homepage, all-items and registration tracking events read
     * whatever value it holds at that moment.
     */
    var organisationId = args.organisationId
        private set
    /**
     * This is non-null only while a location request is pending. getLocation uses it as a guard,
     * so a second sort change cannot start a second request while the first one is running.
     */
    private var locationProvider: LocationProviderImpl? = null
    /**
     * Both subscriptions are kept so that the next request, or onCleared, can dispose the one
     * before it.
     */
    private var searchSubscription: Disposable? = null
    private var sortOptionsSubscription: Disposable? = null
    /**
     * Holds the description of a Sort, not its sort value. It is set to the first option's
     * description when the options arrive, or null if the list is empty, and onSortChanged
     * overwrites it.
     */
    var selectedSortOption: String? = null
        private set

    val snackbarHostState = FinnSnackbarHostState()

    private val _state = MutableStateFlow<State<RecommerceShopProfilePageModel>>(State.Loading)
    val state: StateFlow<State<RecommerceShopProfilePageModel>> get() = _state

    private val _sellerItemsState = MutableStateFlow<State<List<RecommerceShopItemModel>>>(
        State.Loading
    )

    val sellerItemsState: StateFlow<State<List<RecommerceShopItemModel>>> get() = _sellerItemsState

    /**
     * Kept public only for tests; other callers read the options through searchOptions.
     */
    @VisibleForTesting
    val _searchOptions = MutableStateFlow<State<List<Sort>>>(State.Loading)
    val searchOptions: StateFlow<State<List<Sort>>> get() = _searchOptions

    @VisibleForTesting
    var searchParams: Map<String, List<String>> = mapOf("orgId" to listOf(organisationId.toString()))

    init {
        loadOrganisation()
    }

    /**
     * State and items are reset to Loading before the lookup, so a retry shows the spinner again.
     * requestSortOptions runs outside this coroutine, so the sort options load without waiting for
     * the shop.
     */
    private fun loadOrganisation() {
        viewModelScope.launch {
            _state.value = State.Loading
            _sellerItemsState.value = State.Loading // whenever organisation is loaded, items must be reloaded
            // A non-null slug takes priority over the id. With no slug, getByOrgId is called with
            // the id from the arguments.
            val shopModel = when(val response = args.slug?.let {
                useCase.getBySlug(it)
            } ?: useCase.getByOrgId(args.organisationId)) {
                is Either.Left -> State.Error(response.value)
                is Either.Right -> {
                    // A slug lookup may be the only key given, so the id from the response
                    // replaces the one from the arguments for tracking, the item search and
                    // all-items navigation.
                    organisationId = response.value.organisationId
                    // Using + replaces only the orgId entry, so any sort, lat or lon values
                    // written by earlier sort changes survive a retry.
                    searchParams = searchParams + ("orgId" to listOf(organisationId.toString()))
                    State.Success(response.value.toPageModel(openingHoursDateFormatter))
                }
            }
            // The item search starts whether the shop loaded or not. After a Left result, it still
            // searches with the id from the arguments.
            _state.value = shopModel
            getSearchResults()
        }
        requestSortOptions()
    }

    @VisibleForTesting
    fun getSearchResults() {
        // Disposing first stops an older, slower response from overwriting the items of a newer
        // search.
        searchSubscription?.dispose()
        // A success result goes to handleSearchResponse. A thrown error becomes the items error
        // state directly, without going through that method.
        searchSubscription = getSearchUseCase.execute(SearchKey.SEARCH_ID_BAP_COMMON, searchParams, BannerStyle.GRID)
            .subscribe( { serverResult ->
                handleSearchResponse(serverResult)
            }, { throwable ->
                _sellerItemsState.value = State.Error(throwable)
            })
    }

    @VisibleForTesting
    fun handleSearchResponse(response: ServerResult?) {
        when (response) {
            is ServerResult.Success -> {
                // Only BapCell entries become items; mapNotNull drops every other kind of cell. A
                // missing heading turns into an empty header here, but into "n/a" in the click
                // tracking.
                _sellerItemsState.value = State.Success(response.searchResults.withUniqueCells().cellList
                    .mapNotNull { cell ->
                        when (cell) {
                            is BapCell -> RecommerceShopItemModel(
                                header = cell.resultEntry.heading.orEmpty(),
                                location = cell.resultEntry.location,
                                formattedPrice = formatBrandCurrency(cell.resultEntry.price.amount),
                                imageUrl = cell.resultEntry.image?.url,
                                adId = cell.adId,
                                pulseVertical = PulseVerticalHelper.verticalFromSearchKey(cell.resultEntry.mainSearchKey),
                                clickItem = { context ->
                                    navigateToItem(
                                        cell.adId,
                                        cell.resultEntry.heading ?: "n/a",
                                        getSuccessOrNull(state.value)?.shopName ?: "n/a",
                                        context
                                    )
                                })
                            else -> null
                        }
                    })
            }

            else -> {
                // A null response or any non-success result shows the item list as an error.
                _sellerItemsState.value = State.Error(IllegalStateException("No seller items"))
            }
        }
    }

    @VisibleForTesting
    fun requestSortOptions() {
        // The coroutine only wraps the Rx subscribe call. The subscription outlives it and is
        // disposed by the next call or by onCleared.
        viewModelScope.launch {
            sortOptionsSubscription?.dispose()
            sortOptionsSubscription = searchQuestService.sort(SearchKey.SEARCH_ID_BAP_COMMON).subscribe( { sortOptions ->
                _searchOptions.value = State.Success(sortOptions)
                selectedSortOption = sortOptions.firstOrNull()?.description
            },{ throwable ->
                _searchOptions.value = State.Error(throwable)
            })
        }
    }

    fun onSortChanged(newSortOption: String, context: Context) {
        selectedSortOption = newSortOption
        // If the options are not loaded or no description matches, selectedSort is null and
        // sortValue becomes an empty string.
        val selectedSort = getSuccessOrNull(_searchOptions.value)?.firstOrNull { it.description == newSortOption }
        val sortValue = selectedSort?.sort.orEmpty()
        // The handler receives three callbacks. It can start a location request, cancel one, or
        // strip lat and lon; that stripping happens only when no radius key is present. The map it
        // returns becomes the new search parameters.
        searchParams = RecommerceSortHandler().processSortOrder(
            parameter = "sort",
            currentParams = searchParams,
            value = sortValue,
            searchKey = SearchKey.SEARCH_ID_BAP_COMMON,
            makeLocationRequest = {
                getLocation(context)
            },
            cancelLocationRequest = {
                cancelLocationRequest()
            },
            removeLocation = {
                if (!searchParams.containsKey("radius")) {
                    val mutableSearchParams = searchParams.toMutableMap()
                    mutableSearchParams.remove("lat")
                    mutableSearchParams.remove("lon")
                    searchParams = mutableSearchParams
                }
            }
        )
           // The search runs at once with the returned parameters. If a location request was
           // started, a second search follows when the location arrives.
           reRequestSearchItems()
    }

    /**
     * While a request is pending, a new call does nothing. The provider is created with the
     * Context passed in from onSortChanged.
     */
    private fun getLocation(context: Context) {
        if (locationProvider == null) {
            val provider = LocationProviderImpl(context)

            provider.getLocation(true) { location ->
               location?.let { loc ->
                   val mutableSearchParams = searchParams.toMutableMap()
                   // Coordinates are stored as single-item string lists, for example lat ["59.91"]
                   // and lon ["10.75"], and the search is run again with them.
                   mutableSearchParams["lat"] = listOf(loc.latitude.toString())
                   mutableSearchParams["lon"] = listOf(loc.longitude.toString())
                   searchParams = mutableSearchParams
                   reRequestSearchItems()
               } ?: run {
                   // without a location, drop the sort parameter
                   searchParams = searchParams.filterKeys { key -> key != "sort" }
                   reRequestSearchItems()
               }
                // Clearing the reference after either outcome lets the next sort change request a
                // location again.
                locationProvider = null
            }
            locationProvider = provider
        }
    }

    /**
     * Clears the pending provider and drops the reference, so a later getLocation starts a fresh
     * request.
     */
    private fun cancelLocationRequest() {
        locationProvider?.let {
            it.clear()
            locationProvider = null
        }
    }

    @VisibleForTesting
    fun reRequestSearchItems() {
        viewModelScope.launch {
            getSearchResults()
        }
    }

    /**
     * Tracks a page view only when the page state is Success, using the loaded model's
     * organisation id. In every other state nothing is tracked.
     */
    fun pageLoaded() {
        getSuccessOrNull(state.value)?.let { loadedShopData ->
            pulseTrackerHelper.track(
                RecommerceShopProfilePageTracking.trackShopProfilePageView(
                    shopName = loadedShopData.shopName,
                    organisationId = loadedShopData.organisationId
                )
            )
        }
    }

    /**
     * Runs the whole load again, including the item search and the sort options request.
     */
    fun retryPageLoad() {
        loadOrganisation()
    }

    fun clickPhoneNumber(
        phoneNumber: String,
        shopName: String,
        position: RecommerceShopProfilePageTracking.ObjectPosition,
        context: Context
    ) {
        // The dialer is opened first, and the click is tracked afterwards.
        navigator.openPhone(phoneNumber = phoneNumber, context = context)
        pulseTrackerHelper.track(
            RecommerceShopProfilePageTracking.trackClickOnCall(
                organisationId = organisationId,
                shopName = shopName,
                objectPosition = position
            )
        )
    }

    fun clickLocation(
        latLong: Pair<Double, Double>? = null,
        address: String? = null,
        shopName: String,
        position: RecommerceShopProfilePageTracking.ObjectPosition,
        context: Context
    ) {
        // When there are no coordinates and the address is null or empty, neither the map is
        // opened nor the click tracked.
        if (latLong != null || !address.isNullOrEmpty()) {
            navigator.openMap(latLong = latLong, address = address, context = context)
            pulseTrackerHelper.track(
                RecommerceShopProfilePageTracking.trackClickOnShopAddress(
                    organisationId = organisationId,
                    shopName = shopName,
                    objectPosition = position
                )
            )
        }
    }

    fun clickGoToSellersSite(
        url: String,
        shopName: String,
        position: RecommerceShopProfilePageTracking.ObjectPosition,
        context: Context
    ) {
        auth.openExternalLink(context, url)
        pulseTrackerHelper.track(
            RecommerceShopProfilePageTracking.trackClickGoToHomepageFromAds(
                targetUrl = url,
                organisationId = organisationId,
                shopName = shopName,
                objectPosition = position
            )
        )
    }

    fun clickGoToAllItems(
        context: Context
    ) {
        // The all-items list is given only the orgId, so the current sort and location parameters
        // are not carried over. Tracking happens before navigation.
        pulseTrackerHelper.track(
            RecommerceShopProfilePageTracking.trackClickOnAllItems(
                organisationId = organisationId
            )
        )
        navigator.triggerNavigation(
            navigationDto = GlobalScreens.SearchList(
                params = mapOf("orgId" to listOf(organisationId.toString())),
                searchKey = SearchKey.SEARCH_ID_BAP_COMMON
            ), context = context
        )
    }

    fun clickGoToCompanyRegistrationUrl(
        url: String,
        context: Context
    ) {
        auth.openExternalLink(context, url)
        pulseTrackerHelper.track(
            RecommerceShopProfilePageTracking.trackClickVerifiedCompanyUrl(
                targetUrl = url,
                organisationId = organisationId
            )
        )
    }

    fun clickShareShop(
        shopUrl: String,
        shopName: String,
        context: Context
    ) {
        // The share is started first, and the tracking event carries only the shop name.
        navigator.shareShop(shopUrl, context)
        pulseTrackerHelper.track(
            RecommerceShopProfilePageTracking.trackClickShareShopProfile(
                shopName
            )
        )
    }

    fun onBackPressed(context: Context) {
        context.getNavigator().goBack(context)
    }

    fun trackTabChanged(shopName: String, tab: ShopProfileTab) {
        pulseTrackerHelper.track(RecommerceShopProfilePageTracking.trackSelectTabOnShopProfilePage(
            shopName = shopName,
            tabType = tab
        ))
    }

    fun trackClickSeeAllUSPs(shopName: String) {
        pulseTrackerHelper.track(RecommerceShopProfilePageTracking.trackClickSeeAllUSPs(shopName = shopName))
    }

    private fun navigateToItem(adId: Long, adName: String, shopName: String, context: Context) {
        // Navigation comes first, then an ad click event with the ad id, heading and shop name.
        context.getNavigator().set(context = context, destination = GlobalScreens.ObjectPage(adId))
        pulseTrackerHelper.track(RecommerceShopProfilePageTracking.trackClickShopProfileAd(
            adId = adId,
            adName = adName,
            shopName = shopName
        ))
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the pending search and sort option results from writing to state after the
        // ViewModel is cleared.
        searchSubscription?.dispose()
        sortOptionsSubscription?.dispose()
    }

    /**
     * Holds no state; every method gets the Context it needs as a parameter.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    class RecommerceShopProfilePageNavigator {

        fun triggerNavigation(
            navigationDto: GlobalScreens,
            context: Context
        ) {
            context.getNavigator().set(context = context, destination = navigationDto)
        }

        fun shareShop(shopUrl: String, context: Context) {
            val myIntent = Intent()
            myIntent.apply {
                // A plain-text send intent that carries the shop URL as its text, started directly
                // without a chooser.
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, shopUrl)
                type = "text/plain"
            }
            context.startActivity(myIntent)
        }

        fun openPhone(phoneNumber: String, context: Context) {
            // The number is placed after tel: as given, for example "12345678" becomes
            // "tel:12345678".
            val phoneIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("tel:$phoneNumber")
            )
            ActivityUtils.safeStartActivity(
                context,
                phoneIntent
            )
        }

        /**
         * Builds a geo URI from the two optional inputs. With a latLong of (59.9, 10.7) and the
         * address "Main St 1" it gives "geo:59.9,10.7?q=Main%20St%201". With the address only it
         * gives "geo:0,0?q=Main%20St%201". With the coordinates only it gives "geo:59.9,10.7".
         */
        fun openMap(
            latLong: Pair<Double, Double>?,
            address: String?,
            context: Context
        ) {
            val geoUri = StringBuilder("geo:")
            latLong?.let { geoUri.append("${it.first},${it.second}") }

            if (!address.isNullOrEmpty()) {
                if (latLong != null) {
                    geoUri.append("?q=${Uri.encode(address)}")
                } else {
                    geoUri.append("0,0?q=${Uri.encode(address)}")
                }
            }

            val uri = Uri.parse(geoUri.toString())
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setData(uri);
            // The map is opened only if some installed app can handle the intent; otherwise the
            // call does nothing.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }
}
