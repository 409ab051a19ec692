/*
 * Holds the state and actions of a recommerce object page for one ad. The ad is fetched again
 * through RecommerceUseCase each time the login state emits, and the result is published in
 * _bapAd. A second collector reacts to each successful result: it tracks the ad once, loads the ad
 * placements and copies the redesign flag into the screen state. Page-level values live in the
 * _screenState StateFlow. One-off actions such as dialogs, navigation and errors go out through
 * the events SharedFlow, both from this class and from callbacks handed to ObjectPageLinks and to
 * the profile view models it builds. Some actions instead navigate directly through a Context, and
 * several of them ask the user to log in first.
 */
package no.fenrivex.bap.viewmodel

import no.fenrivex.android.navigation.set
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.oblera.nmp.TooltipStorage
import com.oblera.nmp.TooltipType
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingObjectPlacementUseCase
import com.oblera.nmp.foundation.amplitude.ExperimentVariant
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfileResponse
import com.oblera.nmp.recommerce.shopprofile.util.RecommerceShopProfileBrandConfig
import com.oblera.nmp.recommerce.shopprofile.viewmodel.RecommerceShopProfileViewModel
import com.oblera.nmp.recommerce.shopprofile.viewmodel.toRecommerceShopProfileViewModel
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageEventCollector
import com.oblera.nmp.sharedobjectpage.ObjectPageLinks
import com.oblera.nmp.sharedobjectpage.ObjectPageLinksFactory
import com.talvimex.state.State
import com.talvimex.state.successOrNull
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import no.fenrivex.android.Flavor
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.navigator
import no.fenrivex.android.profile.verifieduser.OpenContactVerifyUserPayload
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.android.track.braze.BrazeEventTracker
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.track.domain.ObjectPageTracking
import no.fenrivex.android.track.domain.UserTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.authdata.LoginState
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.bap.model.FinanceLinksModel
import no.fenrivex.bap.model.NumberedListType
import no.fenrivex.bap.model.RecommerceObjectPageState
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.model.RecommerceUiEvent
import no.fenrivex.bap.model.ShipItRequest
import no.fenrivex.bap.model.StickyCtaButton
import no.fenrivex.bap.navigation.RecommercePageScreens
import no.fenrivex.bap.usecase.RecommerceUseCase
import no.fenrivex.favorites.data.FavoriteItemType
import no.fenrivex.favorites.data.FavoriteService
import no.fenrivex.favorites.data.FavoritesQueryHandler
import no.fenrivex.koinext.koinScope
import no.fenrivex.loginui.Session
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.reportad.ReportAdHelper
import no.fenrivex.reportad.ReportTracking
import no.fenrivex.suggestions.model.ExpandLinkUi
import no.fenrivex.suggestions.model.PulseEventTypeUi
import no.fenrivex.suggestions.model.PulseTrackingUi
import no.fenrivex.suggestions.util.showFilter
import no.fenrivex.suggestions.util.updateUserIdKey
import no.fenrivex.transactiontorget.TjtUseCase
import no.fenrivex.transactiontorget.TransactionJourneyTorgetTracking
import no.fenrivex.transactiontorget.navigation.TransactionTorgetScreens
import no.ralrizo.search.SearchKey
import org.koin.mp.KoinPlatformTools

/**
 * The ad id, ad type and preview flag are read from bapScreenState, which seeds _screenState.
 * objectPageLinksFactory is used only in init to build objectPageLinks.
 */
class RecommerceViewModel(
    objectPageLinksFactory: ObjectPageLinksFactory,
    val bapScreenState: RecommerceObjectPageState,
    val objectPageArgs: ObjectPageArgs,
    val pulseTrackerHelper: PulseTrackerHelper,
    val loginState: LoginState,
    val reportTracking: ReportTracking,
    val session: Session,
    val spidInfo: SpidInfo,
    private val recommerceUseCase: RecommerceUseCase,
    private val auth: Auth,
    private val objectPageEventCollector: ObjectPageEventCollector,
    private val brazeEventTracker: BrazeEventTracker,
    private val tooltipStorage: TooltipStorage,
    private val tjtUseCase: TjtUseCase,
    private val favoriteService: FavoriteService,
    private val favoritesQueryHandler: FavoritesQueryHandler,
    private val advertisingObjectPlacementUseCase: AdvertisingObjectPlacementUseCase
) : ViewModel() {

    var scrollState: LazyGridState? = null

    /**
     * Starts as Loading. It changes only through the login-state collector in init and through
     * retry, each of which sets Error or Success from the use case's Either.
     */
    private val _bapAd = MutableStateFlow<State<RecommerceResult>>(State.Loading)

    private val _screenState = MutableStateFlow<RecommerceObjectPageState>(bapScreenState)
    val screenState: StateFlow<RecommerceObjectPageState> = _screenState

    /**
     * With replay 0, an event emitted while no collector is subscribed is not kept. The one-slot
     * buffer with DROP_OLDEST means tryEmit never suspends or fails; if a collector falls behind,
     * the older pending event is dropped in favour of the newer one.
     */
    private val _events = MutableSharedFlow<RecommerceUiEvent>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val events: SharedFlow<RecommerceUiEvent> = _events.asSharedFlow()

    /**
     * Properties are initialised in declaration order, so this line must stay below _screenState
     * and screenState, because fetchIsItemFavorite reads screenState.value.adId.
     */
    val isItemFavorite: Flow<Boolean> = fetchIsItemFavorite()

    /**
     * Stays at 0 until getUpdateNumberOfFavorites is called, and it falls back to 0 when that call
     * fails.
     */
    private val _numberOfFavorites: MutableStateFlow<Long> = MutableStateFlow(0L)
    val numberOfFavorites = _numberOfFavorites.asStateFlow()

    /**
     * Compose state, so any composable that reads these placements recomposes when
     * getAdvertisingConfig assigns them. Only this class can write them.
     */
    var advertisingMiddlePlacement: AdvertisingData? by mutableStateOf(null)
        private set
    var advertisingBottomPlacement: AdvertisingData? by mutableStateOf(null)
        private set
    var advertisingRecommendationPlacements: List<AdvertisingData>? by mutableStateOf(null)
        private set

    /**
     * Collects the Rx subscriptions from openLink and from objectPageLinks, through its
     * addDisposable callback, so that onCleared can dispose of them together.
     */
    private val disposables = CompositeDisposable()

    private val objectPageLinks: ObjectPageLinks

    /**
     * The lambdas passed to the factory read _bapAd and _screenState when they run, not when they
     * are created. Before the ad has loaded, the title is therefore empty, the extended-profile
     * flag is false and the vertical is derived from the ad type.
     */
    init {
        val adId = screenState.value.adId
        val adType = screenState.value.adType
        // adTitle falls back to an empty string, whereas showDialog passes the nullable title
        // through as it is.
        objectPageLinks = objectPageLinksFactory.create(
            adId = adId,
            adType = adType,
            adTitle = { getAdTitle().orEmpty() },
            addDisposable = disposables::add,
            hasExtendedProfile = ::getHasExtendedProfile,
            setIsAdTracked = { _screenState.value.isAdTracked = false },
            showDialog = { adId, email, adContactConfig ->
                _events.tryEmit(
                    RecommerceUiEvent.OpenDialog(
                        adId = adId,
                        adTitle = getAdTitle(),
                        email = email,
                        adContactConfig = adContactConfig,
                        vertical = getPulseVerticalFromAdType()
                    )
                )
            },
            navigateToVerifyUser = { recipientId ->
                _events.tryEmit(
                    RecommerceUiEvent.VerifyUser(
                        OpenContactVerifyUserPayload(recipientId)
                    )
                )
            },
            navigateToAd = { adId ->
                _events.tryEmit(RecommerceUiEvent.NavigationEvent(GlobalScreens.ObjectPage(adId)))
            },
            navigateToReportAd = { adId ->
                if (!_screenState.value.isPreview) {
                    // Ad previews never open the report flow; the call is simply ignored.
                    _events.tryEmit(
                        RecommerceUiEvent.NavigationEvent(
                            destination = ReportAdHelper.getReportAdDestination(
                                _screenState.value.adId
                            )
                        )
                    )
                }
            },
            trackBapMessagingClicked = ::trackClickOnSendMessage,
            navigateToConversation = { conversation ->
                _events.tryEmit(
                    RecommerceUiEvent.NavigationEvent(
                        // The ad's owner is the partner that a new conversation writes to.
                        destination = conversation.copy(partnerId = _bapAd.value.successOrNull?.meta?.ownerId?.toString())
                    )
                )
            },
            onError = { message ->
                _events.tryEmit(
                    RecommerceUiEvent.OnError(
                        errorMessage = message
                    )
                )
            }

        )

        // The refresh is started before any collector subscribes to isItemFavorite, so the
        // favorite query is updated for this page.
        favoritesQueryHandler.refresh()
        viewModelScope.launch {
            // Each login-state value refetches the ad with that value. isLoggedIn is copied into
            // the screen state before the fetch so that callbacks checking screenState, such as
            // the one in onMakeOfferButtonClicked, see the new value.
            loginState.isLoggedInObservableOnMain().asFlow().collect { isLoggedIn ->
                _screenState.update { it.copy(isLoggedIn = isLoggedIn) }
                // fold maps the use case's Either into State. For example, Left(e) becomes
                // State.Error(e) and Right(result) becomes State.Success(result).
                _bapAd.value = recommerceUseCase.get(_screenState.value.adId, isLoggedIn).fold(
                    { e -> State.Error(e) },
                    { result -> State.Success(result) },
                )
            }
        }
        // StateFlow skips values equal to the current one. Every distinct Success, including the
        // refetch after a login change or a retry, therefore runs this block again.
        viewModelScope.launch {
            _bapAd.collect { state ->
                if (state is State.Success) {
                    // trackAdLoaded guards itself with isAdTracked, so a refetch does not track
                    // the same ad twice. The placement lookup and the redesign update, by
                    // contrast, run on every Success.
                    trackAdLoaded(state.data)
                    getAdvertisingConfig(state.data.meta.adId)
                    updateScreenState(state.data.useRedesign)
                }
            }
        }
    }

    /**
     * The Auth comes from the Koin scope attached to the context when there is one, and otherwise
     * from the root scope of the default Koin context. The injected auth field is not used here.
     */
    fun openLink(context: Context, link: String) {
        val scope = context.koinScope
        val auth =
            scope?.get<Auth>() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<Auth>()
        disposables.add(
            auth.openExternalLink(
                context = context,
                url = link
            )
        )
    }

    fun isLoggedIn() = loginState.isLoggedIn

    fun getBapAd(): StateFlow<State<RecommerceResult>> = _bapAd

    /**
     * Tracks a view event for each suggestion name at most once while the flag in
     * suggestionsViewed stays set.
     */
    fun onViewSuggestion(adTitle: String, tracking: PulseTrackingUi?) {
        tracking?.suggestions?.map {
            _screenState.update { oldState ->
                if (oldState.suggestionsViewed[it.value.name] != true) {
                    pulseTrackerHelper.track(
                        ObjectPageTracking.trackViewSuggestion(
                            eventName = it.value.name,
                            objectName = adTitle,
                            objectId = it.value.pulseObject.id,
                            objectType = it.value.pulseObject.type,
                            objectElementType = it.value.pulseObject.elementType,
                        )
                    )
                    // The map inside the existing state object is changed in place, and that same
                    // object is returned. The StateFlow value keeps the same identity, and the map
                    // only serves as a record of names already tracked.
                    oldState.suggestionsViewed[it.value.name] = true
                }
                oldState
            }
        }
    }

    /**
     * False while the ad is loading or has failed, and false for any result that is not a
     * shop-profile ad.
     */
    private fun getHasExtendedProfile() = _bapAd.value.successOrNull is RecommerceResult.RecommerceShopProfileAd

    private fun getAdTitle() = _bapAd.value.successOrNull?.ad?.title

    /**
     * Back-to-top always turns the sticky call-to-action off, without any animation flag.
     */
    fun onBackToTop() {
        _screenState.update { it.copy(stickyCtaButton = StickyCtaButton.Inactive) }
    }

    fun onEnableStickyButton(enabled: Boolean, animate: Boolean) {
        _screenState.update { state ->
            if (enabled) {
                state.copy(stickyCtaButton = StickyCtaButton.Active(animate))
            } else {
                state.copy(stickyCtaButton = StickyCtaButton.Inactive)
            }
        }
    }

    /**
     * The tooltip is shown at most once per stored flag. The first qualifying call marks it as
     * seen in tooltipStorage, so every later call, like any call with the anchor hidden or on
     * another flavor, sets showTooltip to false.
     */
    fun onShowProfileTooltip(anchorVisible: Boolean) {
        // The build flavor of this module compared with the Tori flavor
        if (Flavor.fromBuildConfig() == Flavor.TORI && anchorVisible && !hasSeenTooltip()) {
            _screenState.update { state ->
                state.copy(
                    showTooltip = true
                )
            }
            setHasSeenTooltip()
        } else {
            _screenState.update { state ->
                state.copy(
                    showTooltip = false
                )
            }
        }
    }

    /**
     * The toggle is applied first and the new value read back afterwards, so the list event is
     * tracked only when the list becomes expanded, not when it collapses.
     */
    fun onToggleExpandBuyerTips(type: NumberedListType?) {
        _screenState.update { state ->
            state.copy(
                expandedBuyerTips = !state.expandedBuyerTips
            )
        }
        if (_screenState.value.expandedBuyerTips) {
            trackShowList(type)
        }
    }

    /**
     * The click is tracked on every toggle, both when expanding and when collapsing.
     */
    fun onToggleExpandDescription() {
        _screenState.update { state ->
            state.copy(
                isDescriptionExpanded = !state.isDescriptionExpanded
            )
        }
        pulseTrackerHelper.track(
            CommonTracking.trackClickViewFullDescription(
                adId = _screenState.value.adId,
                hasExtendedProfile = getHasExtendedProfile(),
                pulseVertical = getPulseVerticalFromAdType()
            )
        )
    }

    fun updateScreenState(useRedesign: Boolean) {
        _screenState.update { state ->
            state.copy(
                useRedesign = useRedesign
            )
        }
    }

    /**
     * Each placement slot takes the first entry of its type, or null when the config has none. The
     * recommendation slot keeps the whole list. When the config cannot be loaded, the error is
     * logged and the current placements are left unchanged.
     */
    private fun getAdvertisingConfig(adId: Long) {
        viewModelScope.launch {
            when (val advertisingConfigResult = advertisingObjectPlacementUseCase.getConfig(adId)) {
                is Either.Right -> {
                    val config = advertisingConfigResult.value
                    advertisingMiddlePlacement = config.getPlacements(PlacementType.MIDDLE_1)?.firstOrNull()
                    advertisingBottomPlacement = config.getPlacements(PlacementType.BOTTOM_1)?.firstOrNull()
                    advertisingRecommendationPlacements = config.getPlacements(PlacementType.RECOMMENDATION)
                }

                is Either.Left -> {
                    NmpLog.e(this, advertisingConfigResult.value)
                }
            }
        }
    }

    /**
     * isAdTracked is a mutable field on the current state object rather than a copied value. The
     * setIsAdTracked callback given to objectPageLinks sets it back to false, which makes the next
     * successful load track the ad again.
     */
    private fun trackAdLoaded(result: RecommerceResult) {
        if (!screenState.value.isAdTracked) {
            val adId = screenState.value.adId
            // The ad type comes from the loaded ad and falls back to the screen state's type when
            // the ad has none.
            objectPageEventCollector.trackOriginScreen(
                adId = adId,
                adType = result.ad.adViewType ?: screenState.value.adType,
                eventParams = objectPageArgs.eventParams
            )
            trackAdLoadedToPulse(result)
            screenState.value.isAdTracked = true
        }

    }

    /**
     * An ad counts as a dealer ad when it is a shop-profile result or when the ad itself is
     * flagged as a dealer ad. Only dealer ads send the owner id as storeId.
     */
    private fun trackAdLoadedToPulse(
        result: RecommerceResult
    ) {
        val isFromDealer = result is RecommerceResult.RecommerceShopProfileAd
        val companyProfile = when (result) {
            is RecommerceResult.RecommerceShopProfileAd -> {
                // Company-profile modules are reported only for shop-profile ads on brands where
                // RecommerceShopProfileBrandConfig.supportsShopProfile() returns false; in every
                // other case the value is null.
                if (!RecommerceShopProfileBrandConfig.supportsShopProfile()) {
                    getCompanyProfileTracking(result.companyProfile)
                } else {
                    null
                }
            }
            else -> {
                null
            }
        }

        val isDealerAd = isFromDealer || result.ad.isDealerAd == true

        val pulseEvent = ObjectPageTracking.trackViewObjectPage(
            adType = result.ad.adViewType ?: screenState.value.adType,
            adId = result.meta.adId.toString(),
            vertical = if (result is RecommerceResult.RecommerceShopProfileAd) {
                // A shop-profile ad is reported under the webstore vertical but keeps the
                // sub-vertical of the loaded result.
                PulseVertical(PulseVerticalHelper.Vertical.recommerceWebstore.value, result.vertical.subVertical)
            } else {
                result.vertical
            },
            adName = result.ad.title ?: "",
            hasExtendedProfile = isDealerAd,
            false,
            companyProfileModules = companyProfile,
            categories = result.ad.categories,
            storeId = if (isDealerAd) result.meta.ownerId else null,
            isDisposed = result.ad.isDisposed ?: false,
            isPreview = screenState.value.isPreview
        )
        pulseTrackerHelper.track(pulseEvent)
    }

    /**
     * For example, a profile with both models yields ["sold-module", "content-module"], while a
     * null profile, or one with neither model, yields an empty list.
     */
    private fun getCompanyProfileTracking(companyProfile: CompanyProfileModels?): List<String> {
        val list = mutableListOf<String>()
        if (companyProfile?.brandProfileModel != null) {
            list.add("sold-module")
        }
        if (companyProfile?.contentModel != null) {
            list.add("content-module")
        }
        return list
    }

    /**
     * Runs as the trackBapMessagingClicked callback of objectPageLinks and does nothing until the
     * ad has loaded successfully.
     */
    private fun trackClickOnSendMessage() {
        val resultAd = _bapAd.value.successOrNull ?: return
        val adDataModel = resultAd.ad
        // Only plain Recommerce results carry shipping details. reopening is true when those
        // details are present and false for any other result type.
        val shippingDetails = (resultAd as? RecommerceResult.Recommerce)?.shipping
        brazeEventTracker.clickOnSendMessage(
            vertical = getPulseVerticalFromAdType().vertical,
            adId = screenState.value.adId,
            category1 = adDataModel.categories.firstOrNull(),
            category2 = adDataModel.categories.getOrNull(1),
            adPrice = adDataModel.price,
            adTitle = adDataModel.title,
            adDescription = adDataModel.description,
            reopening = shippingDetails != null
        )
    }

    /**
     * The vertical of the loaded ad is preferred. While the ad is loading or has failed, the
     * vertical is derived from the ad type in the screen state.
     */
    fun getPulseVerticalFromAdType(): PulseVertical {
        return _bapAd.value.successOrNull?.vertical ?: PulseVerticalHelper.verticalFromAdType(screenState.value.adType)
    }

    fun trackClickInImageCarousel() {
        pulseTrackerHelper.track(
            UserTracking.trackClickInImageCarousel(
                adId = screenState.value.adId.toString(),
                vertical = getPulseVerticalFromAdType()
            )
        )
    }

    /**
     * The click event is tracked only when the tracking data contains a Click entry, but
     * navigation to the search list happens in every case.
     */
    fun onExpandSuggestion(
        expandLink: ExpandLinkUi?,
        tracking: PulseTrackingUi?,
        context: Context
    ) {
        tracking?.expandLink?.get(PulseEventTypeUi.Click)?.let { click ->
            pulseTrackerHelper.track(
                ObjectPageTracking.trackClickOnExpandSuggestion(
                    eventName = click.name,
                    objectId = click.pulseObject.id,
                    objectType = click.pulseObject.type,
                    objectElementType = click.pulseObject.elementType,
                    targetType = click.target?.type,
                    targetId = click.target?.id
                )
            )
        }

        // Without expand-link params, the search opens with empty params and with the filter
        // shown, since showFilter falls back to true.
        context.navigator.set(
            context,
            GlobalScreens.SearchList(
                params = expandLink?.params?.updateUserIdKey() ?: emptyMap(),
                searchKey = SearchKey.SEARCH_ID_BAP_COMMON,
                showFilter = expandLink?.params?.showFilter() ?: true
            )
        )
    }

    /**
     * A missing object id or target id is sent as an empty string. Navigation to the suggested ad
     * happens whether or not anything was tracked.
     */
    fun onClickSuggestionAd(adId: Long, tracking: PulseTrackingUi?, context: Context) {
        tracking?.item?.get(PulseEventTypeUi.Click)?.let {
            pulseTrackerHelper.track(
                ObjectPageTracking.trackClickOnSuggestionAd(
                    eventName = it.name,
                    objectId = it.pulseObject.id ?: "",
                    objectType = it.pulseObject.type,
                    objectElementType = it.pulseObject.elementType,
                    rank = it.pulseObject.rank.toString(),
                    targetName = it.target?.name,
                    targetType = it.target?.type,
                    targetId = it.target?.id ?: ""
                )
            )
        }

        context.navigator.set(
            context,
            GlobalScreens.ObjectPage(adId)
        )
    }

    fun openFullscreenGallery(
        galleryData: List<GalleryData>,
        position: Int,
        context: Context
    ) {
        pulseTrackerHelper.track(
            UserTracking.trackOpenImageGalleryEvent(
                adId = screenState.value.adId.toString(),
                vertical = getPulseVerticalFromAdType()
            )
        )
        context.navigator.set(
            context,
            RecommercePageScreens.FullscreenGallery(
                galleryData = galleryData,
                position = position
            )
        )
    }

    /**
     * The report click is tracked even for previews; navigateToReportAd then returns without
     * navigating when the page is a preview.
     */
    fun onReportClicked(context: Context, adId: Long) {
        reportTracking.trackClickOnReportAnAd(adId, getPulseVerticalFromAdType())
        navigateToReportAd(context)
    }

    /**
     * Uses the same dealer rule as trackAdLoadedToPulse, then opens the URL through openLink.
     */
    fun trackFinanceLink(
        result: RecommerceResult,
        url: String,
        context: Context
    ) {
        val isDealer = (result is RecommerceResult.RecommerceShopProfileAd || result.ad.isDealerAd == true)
        ObjectPageTracking.trackClickPriceOnLoan(
            context,
            result.meta.adId.toString(),
            hasExtendedProfile = isDealer,
            url = url
        )
        openLink(context, url)
    }

    /**
     * Only Recommerce and shop-profile results can produce a model. Any other result type, or a
     * null finance link, gives null.
     */
    internal fun createFinanceLinksModel(result: RecommerceResult): FinanceLinksModel? {
        return when (result) {
            is RecommerceResult.Recommerce -> {
                result.financeLink?.let { FinanceLinksModel(it, result.meta.adId) }
            }
            is RecommerceResult.RecommerceShopProfileAd -> {
                result.financeLink?.let { FinanceLinksModel(it, result.meta.adId) }
            }
            else -> null
        }
    }

    /**
     * Each callback reads the loaded ad at the moment it is called. openPhoneNumber does nothing
     * before the ad has loaded, and openContact passes isMyOwnAd only for plain Recommerce
     * results, with null for any other type.
     */
    fun getCompanyProfileViewModel(companyProfileModels: CompanyProfileModels): CompanyProfileViewModel {
        return CompanyProfileViewModel.buildCompanyProfileViewModel(
            adId = screenState.value.adId,
            pulseVertical = getPulseVerticalFromAdType(),
            pulseTrackerHelper = pulseTrackerHelper,
            companyProfileModels = companyProfileModels,
            openExternalUrl = { context, link -> auth.openExternalLink(context, link) },
            openPhoneNumber = { phoneNumber ->
                getBapAd().value.successOrNull?.let {
                    _events.tryEmit(
                        RecommerceUiEvent.OpenPhoneNumber(
                            phoneNumber = phoneNumber,
                            adId = it.meta.adId.toString(),
                            pulseVertical = PulseVerticalHelper.verticalFromAdType(it.ad.adViewType),
                            hasExtendedProfile = getHasExtendedProfile()
                        )
                    )
                }
            },
            trackGoToHomePage = {
                objectPageEventCollector.trackGotoHomepage(
                    adId = screenState.value.adId
                )
            },
            openUri = { uri, context ->
                _events.tryEmit(RecommerceUiEvent.OpenUri(uri = uri, trackingContext = context))
            },
            openContact = {
                _events.tryEmit(
                    RecommerceUiEvent.OpenContact(
                        it,
                        (_bapAd.value.successOrNull as? RecommerceResult.Recommerce)?.isMyOwnAd
                    )
                )
            },
            navigate = { de ->
                _events.tryEmit(
                    RecommerceUiEvent.NavigationEvent(destination = de)
                )
            }
        )
    }

    /**
     * Always uses the webstore vertical. Contacts opened from the shop profile use contact index 0
     * with isMyOwnAd false, and phone-number events always report no extended profile.
     */
    fun getRecommerceShopProfileViewModel(shopProfile: RecommerceShopProfileResponse): RecommerceShopProfileViewModel =
        shopProfile.toRecommerceShopProfileViewModel(
            pulseVertical = PulseVerticalHelper.Recommerce.recommerceWebstore,
            pulseTrackerHelper = pulseTrackerHelper,
            adId = screenState.value.adId,
            openExternalUrl = {
                _events.tryEmit(
                    RecommerceUiEvent.OpenUri(
                        uri = it,
                        trackingContext = null
                    )
                )
            },
            openContact = {
                _events.tryEmit(
                    RecommerceUiEvent.OpenContact(0, false, clickOriginPosition = it)
                )
            },
            openPhoneNumber = { phoneNumber ->
                getBapAd().value.successOrNull?.let {
                    _events.tryEmit(
                        RecommerceUiEvent.OpenPhoneNumber(
                            phoneNumber = phoneNumber,
                            adId = it.meta.adId.toString(),
                            pulseVertical = PulseVerticalHelper.verticalFromAdType(it.ad.adViewType),
                            hasExtendedProfile = false
                        )
                    )
                }
            },
            openShopProfilePage = { storeId ->
                _events.tryEmit(
                    RecommerceUiEvent.NavigationEvent(
                        RecommercePageScreens.ShopProfilePage(storeId)
                    )
                )
            },
            navigate = { de ->
                _events.tryEmit(
                    RecommerceUiEvent.NavigationEvent(de)
                )
            }
        )

    /**
     * When the user is not logged in according to spidInfo, the link is passed as the login
     * dialog's callback instead of being opened at once.
     */
    fun openUri(context: Context, uri: String, trackingContext: TrackingContext?) {
        val unit = {
            with(context) { objectPageLinks.openUri(uri, trackingContext, spidInfo, auth) }
        }
        if (!spidInfo.isLoggedIn) {
            session.showLoginDialog(context) { unit() }
        } else {
            unit()
        }
    }

    fun navigateToLogin(
        context: Context,
        callback: (() -> Unit)? = null,
    ) {
        session.showLoginDialog(context = context, callback = callback)
    }


    /**
     * The click is tracked before any login check, so it is recorded even when the user then
     * leaves the login dialog.
     */
    fun onMakeOfferButtonClicked(context: Context, isBuyNow: Boolean) {
        pulseTrackerHelper.track(
            TransactionJourneyTorgetTracking.trackClickMakeOffer(
                adId = screenState.value.adId.toString(),
                isStickyButton = screenState.value.stickyCtaButton is StickyCtaButton.Active,
                isBuyNow = isBuyNow
            )
        )
        if (!loginState.isLoggedIn) {
            // The callback checks screenState.isLoggedIn, which the login-state collector in init
            // keeps up to date, and does nothing unless that value is true.
            session.showLoginDialog(context) {
                // Check the latest login state before making the offer
                if (screenState.value.isLoggedIn) {
                    makeOffer(context, isBuyNow)
                }
            }
        } else {
            makeOffer(context, isBuyNow)
        }
    }

    private fun makeOffer(context: Context, isBuyNow: Boolean) {
        context.navigator.set(
            context,
            TransactionTorgetScreens.MakeOffer(screenState.value.adId, isBuyNow = isBuyNow)
        )
    }

    /**
     * Previews are ignored. Logged-in users get the navigation event at once; otherwise the same
     * event is emitted after the login dialog's callback runs.
     */
    private fun navigateToReportAd(context: Context) {
        if (_screenState.value.isPreview) return
        if (loginState.isLoggedIn) {
            _events.tryEmit(
                RecommerceUiEvent.NavigationEvent(
                    destination = ReportAdHelper.getReportAdDestination(
                        _screenState.value.adId
                    )
                )
            )
        } else {
            navigateToLogin(context) {
                // Navigate from the main thread once the login callback has run
                Handler(Looper.getMainLooper()).post {
                    _events.tryEmit(
                        RecommerceUiEvent.NavigationEvent(
                            destination = ReportAdHelper.getReportAdDestination(
                                _screenState.value.adId
                            )
                        )
                    )
                }
            }
        }
    }


    /**
     * Disposing the collected subscriptions here stops the Rx work started by openLink and
     * objectPageLinks once the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    fun openContact(contactIndex: Int, clickOriginPosition: String? = null) {
        objectPageLinks.openContact(spidInfo, contactIndex, clickOriginPosition)
    }

    /**
     * Setting Loading first makes the UI observe a change even when the retry produces the same
     * result as before. The retry uses loginState.isLoggedIn, not the flag held in the screen
     * state.
     */
    fun retry() {
        viewModelScope.launch {
            _bapAd.value = State.Loading
            _bapAd.value = recommerceUseCase.get(
                adId = _screenState.value.adId,
                isLoggedIn = loginState.isLoggedIn
            ).fold(
                { State.Error(it) },
                { State.Success(it) }
            )
        }
    }

    private fun hasSeenTooltip(): Boolean = tooltipStorage.hasSeenTooltip(TooltipType.OBJECT_PAGE_PROFILE)

    private fun setHasSeenTooltip() = tooltipStorage.setHasSeenTooltip(TooltipType.OBJECT_PAGE_PROFILE)

    /**
     * Only CHALLENGER maps to true; null and every other variant map to false.
     */
    fun ExperimentVariant?.mapToExploreRedesign(): Boolean {
        return this == ExperimentVariant.CHALLENGER
    }

    /**
     * Works in two steps: first the shipping suggestion is sent, then its data is fetched. A
     * failure at either step sets Requested(requestFailed = true). The SuggestShipping event is
     * emitted only when both steps succeed.
     */
    fun suggestShipping() {
        pulseTrackerHelper.track(
            TransactionJourneyTorgetTracking.trackSuggestShippingClicked(
                adId = screenState.value.adId.toString()
            )
        )
        viewModelScope.launch {
            tjtUseCase.suggestShipping(screenState.value.adId).also {
                if (it.isLeft()) {
                    // getAndUpdate returns the previous state, which is ignored here, so this line
                    // acts like update.
                    _screenState.getAndUpdate { screenState ->
                        screenState.copy(shipItRequest = ShipItRequest.Requested(requestFailed = true))
                    }
                    return@launch
                }
            }

            tjtUseCase.getSuggestShippingData(screenState.value.adId).fold(
                ifLeft = {
                    _screenState.getAndUpdate { screenState ->
                        screenState.copy(shipItRequest = ShipItRequest.Requested(requestFailed = true))
                    }
                },
                ifRight = {
                    _screenState.getAndUpdate { screenState ->
                        screenState.copy(shipItRequest = ShipItRequest.Requested(requestFailed = false))
                    }
                    _events.tryEmit(
                        RecommerceUiEvent.SuggestShipping(
                            suggestShipping = it.sections.suggestShipping,
                            suggestionStatus = it.context.suggestionStatus
                        )
                    )
                }
            )
        }
    }

    /**
     * Has to be called from a coroutine. Any exception from the service is logged and resets the
     * count to 0 instead of being thrown.
     */
    suspend fun getUpdateNumberOfFavorites() {
        try {
            val updatedCount = favoriteService.getFavoriteCount(
                FavoriteItemType.AD.serverType, screenState.value.adId
            ).counter

            _numberOfFavorites.value = updatedCount
        } catch (e: Exception) {
            NmpLog.e(this, "Error getting number of favorites $e")
            _numberOfFavorites.value = 0L
        }
    }

    /**
     * The try covers only the call that builds the flow. Errors raised later while the flow is
     * being collected are not caught here.
     */
    private fun fetchIsItemFavorite(): Flow<Boolean> {
        return try {
            favoritesQueryHandler.isFavorite(itemId = screenState.value.adId)
        } catch (e: Exception) {
            NmpLog.e(this, "Error getting favorite status $e")
            return flowOf(false)
        }
    }

    /**
     * Only CAT and DOG have list events. Null and every other type track nothing.
     */
    private fun trackShowList(numberedListType: NumberedListType?) {
        if (numberedListType == NumberedListType.CAT) {
            pulseTrackerHelper.track(CommonTracking.trackShowListCat())
        } else if (numberedListType == NumberedListType.DOG) {
            pulseTrackerHelper.track(CommonTracking.trackShowListDog())
        }
    }

}
