/*
 * Holds the state and actions for one recommerce ad page. The ad is loaded through
 * RecommerceUseCase each time the login observable emits, and it is exposed as a StateFlow of
 * Loading, Error or Success. A second coroutine watches that flow and records the first Success
 * once per page, using the flag stored in bapScreenState. User actions leave as BapUiEvent values
 * on a one-slot shared flow. Callbacks handed to ObjectPageLinksFactory and
 * CompanyProfileViewModel read the current ad state only when they are invoked. All Rx
 * subscriptions go into one CompositeDisposable, which is cleared in onCleared.
 */
package no.fenrivex.bap.viewmodel

import android.content.Context
import android.os.Parcelable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.oblera.nmp.TooltipStorage
import com.oblera.nmp.TooltipType
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.extendedProfile.CompanyProfileViewModel
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageEventCollector
import com.oblera.nmp.sharedobjectpage.ObjectPageLinksFactory
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.profile.verifieduser.OpenContactVerifyUserPayload
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.android.track.braze.BrazeEventTracker
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.track.domain.ObjectPageTracking
import no.fenrivex.android.track.domain.UserTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.util.addTo
import no.fenrivex.authdata.LoginState
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.bap.model.BapObjectPageState
import no.fenrivex.bap.model.BapUiEvent
import no.fenrivex.bap.model.RecommercePageScreens
import no.fenrivex.bap.model.RecommerceResult
import no.fenrivex.bap.usecase.RecommerceUseCase
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.loginui.Session
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.reportad.ReportAdHelper
import no.fenrivex.reportad.ReportTracking
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.ui.components.compose.result.getSuccessOrNull
import no.fenrivex.users.ObjectUserProfileService
import org.koin.mp.KoinPlatformTools

/**
 * bapScreenState is shared and mutable: it supplies adId, adType and isPreview, and it receives
 * isAdTracked and recommendations. The injected finnAuth is used for company-profile links and for
 * openUri, but openLink resolves its own instance.
 */
class BapViewModel(
    objectPageLinksFactory: ObjectPageLinksFactory,
    val bapScreenState: BapObjectPageState,
    val objectPageArgs: ObjectPageArgs,
    val pulseTrackerHelper: PulseTrackerHelper,
    val loginState: LoginState,
    val reportTracking: ReportTracking,
    val session: Session,
    val spidInfo: SpidInfo,
    private val recommerceUseCase: RecommerceUseCase,
    private val userProfileService: ObjectUserProfileService,
    private val finnAuth: FinnAuth,
    private val objectPageEventCollector: ObjectPageEventCollector,
    private val brazeEventTracker: BrazeEventTracker,
    private val tooltipStorage: TooltipStorage,
) : ViewModel() {

    /**
     * Kept on the view model so the page's scroll position survives recomposition; nothing in this
     * class reads or writes it.
     */
    var scrollViewState: Parcelable? = null
    /**
     * This is Compose state, so toggling it in onDescriptionExpanded recomposes readers.
     */
    var isDescriptionExpanded by mutableStateOf(false)

    /**
     * Starts as Loading and is replaced only by the init collector and by retry.
     */
    private val _bapAd = MutableStateFlow<State<RecommerceResult>>(State.Loading)
    val bapAd: StateFlow<State<RecommerceResult>> = _bapAd

    /**
     * With no replay and one extra slot that drops the oldest, tryEmit does not fail. An event
     * emitted while nothing collects is lost, and if two arrive before the collector takes the
     * first, only the newer one is kept.
     */
    private val _events =
        MutableSharedFlow<BapUiEvent>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val events = _events.asSharedFlow()

    /**
     * Receives subscriptions from objectPageLinks through addDisposable, and from openLink and
     * getContactInfoAccess.
     */
    private val disposables = CompositeDisposable()

    /**
     * adTitle gives an empty string until a Success exists. setIsAdTracked clears the flag, so the
     * next Success value is tracked again. showDialog drops its third argument.
     */
    val objectPageLinks =
        objectPageLinksFactory.create(
            adId = bapScreenState.adId,
            adType = bapScreenState.adType,
            adTitle = { _bapAd.value.getSuccessOrNull()?.ad?.title ?: "" },
            addDisposable = { disposables.add(it) },
            hasExtendedProfile = { getHasExtendedProfile() },
            setIsAdTracked = { bapScreenState.isAdTracked = false },
            showDialog = { adId, email, _ ->
                _events.tryEmit(BapUiEvent.OpenDialog(adId, email))
            },
            navigateToVerifyUser = { verificationId ->
                _events.tryEmit(BapUiEvent.NavigationEvent(ProfileScreens.VerifyUser(OpenContactVerifyUserPayload(verificationId))))
            },
            navigateToAd = { adId ->
                _events.tryEmit(BapUiEvent.NavigationEvent(GlobalScreens.ObjectPage(adId)))
            },
            navigateToReportAd = { adId ->
                if (!bapScreenState.isPreview) {
                    // In preview mode the report screen is never emitted; otherwise the report URL
                    // is built from the ad id.
                    _events.tryEmit(BapUiEvent.NavigationEvent(RecommercePageScreens.ReportAd(ReportAdHelper.urlFromAdId(adId))))
                }
            },
            trackBapMessagingClicked = ::trackClickOnSendMessage,
            navigateToConversation = { conversation ->
                _events.tryEmit(BapUiEvent.NavigationEvent(conversation))
            },
            // This page has no error event; a failed contact attempt shows nothing here.
            onError = {},
        )

    init {
        // Each login-state emission reloads the ad, passing the new logged-in flag. Loading is not
        // set first, so the previous result stays visible until the new one replaces it.
        viewModelScope.launch {
            loginState.isLoggedInObservable().asFlow().collect {
                _bapAd.value =
                    when (val result = recommerceUseCase.get(bapScreenState.adId, it)) {
                        is Either.Left -> State.Error(result.value)
                        is Either.Right -> State.Success(result.value)
                    }
            }
        }

        viewModelScope.launch {
            // StateFlow skips values equal to the current one, and trackAdLoaded checks
            // isAdTracked. Together these keep a reload after a login change from tracking again
            // unless the flag was cleared.
            _bapAd.collect {
                if (it is State.Success) trackAdLoaded(it.data)
            }
        }
    }

    fun openLink(
        context: Context,
        link: String,
    ) {
        // Prefers the FinnAuth from the context's Koin scope and falls back to the root scope of
        // the default Koin context.
        val koinScope = context.getKoinScope()
        val finn: FinnAuth = koinScope?.get<FinnAuth>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<FinnAuth>()

        val disposable =
            finn.openExternalLink(
                context,
                link,
            )
        disposables.add(disposable)
    }

    /**
     * True only when the current Success holds a RecommerceShopProfileAd; Loading and Error both
     * give false.
     */
    private fun getHasExtendedProfile() = _bapAd.value.getSuccessOrNull() is RecommerceResult.RecommerceShopProfileAd

    /**
     * For adId 42 the result is the base server followed by api/report/ad/42.
     */
    fun getAdLinkUri(): String = "${AppEnvironment.baseServer}api/report/ad/${bapScreenState.adId}"

    /**
     * Sends the origin-screen event and the Pulse view event together, then sets the flag so later
     * Success values skip both. A missing adViewType falls back to the type in the screen state.
     */
    private fun trackAdLoaded(recommerceResult: RecommerceResult) {
        if (!bapScreenState.isAdTracked) {
            objectPageEventCollector.trackOriginScreen(bapScreenState.adId, recommerceResult.ad.adViewType ?: bapScreenState.adType, objectPageArgs.eventParams)
            trackAdLoadedToPulse(recommerceResult)
            bapScreenState.isAdTracked = true
        }
    }

    private fun trackAdLoadedToPulse(recommerceResult: RecommerceResult) {
        // Stays null for every result type except a shop-profile ad.
        var modules: List<String>? = null

        when (recommerceResult) {
            is RecommerceResult.RecommerceShopProfileAd ->
                modules =
                    getCompanyProfileTracking(recommerceResult.companyProfile)

            else -> {}
        }

        var adType = recommerceResult.ad.adViewType
        // The id comes from the loaded result's meta, not from the screen state.
        val adId = recommerceResult.meta.adId.toString()
        if (adType == null) {
            adType = bapScreenState.adType
        }

        // isDisposed maps a null value to false.
        pulseTrackerHelper.track(
            ObjectPageTracking.trackViewObjectPage(
                adType,
                adId,
                recommerceResult.vertical,
                recommerceResult.ad.title ?: "",
                recommerceResult is RecommerceResult.RecommerceShopProfileAd,
                false,
                companyProfileModules = modules,
                categories = recommerceResult.ad.categories,
                isDisposed = recommerceResult.ad.isDisposed == true,
            ),
        )
    }

    /**
     * If both models are present the result is sold-module then content-module. A null profile
     * gives an empty list, so a shop-profile ad never sends null modules.
     */
    private fun getCompanyProfileTracking(companyProfile: CompanyProfileModels?): List<String> {
        val moduleList = mutableListOf<String>()
        if (companyProfile?.brandProfileModel != null) {
            moduleList.add("sold-module")
        }
        if (companyProfile?.contentModel != null) {
            moduleList.add("content-module")
        }
        return moduleList
    }

    private fun trackClickOnSendMessage() {
        // Without a Success no Braze event is sent at all.
        val adResult = _bapAd.value.getSuccessOrNull() ?: return
        val ad = adResult.ad
        // True only for a Recommerce result whose shipping is non-null. Other result types always
        // give false.
        val isReeopening = (adResult as? RecommerceResult.Recommerce)?.shipping != null

        // The two categories are the first and second entries; each is null when the list is too
        // short.
        brazeEventTracker.clickOnSendMessage(
            vertical = getPulseVerticalFromAdType().vertical,
            adId = bapScreenState.adId,
            category1 = ad.categories.firstOrNull(),
            category2 = ad.categories.getOrNull(1),
            adPrice = ad.price,
            adTitle = ad.title,
            adDescription = ad.description,
            reopening = isReeopening
        )
    }

    /**
     * Uses the loaded result's vertical when a Success exists, and otherwise derives one from the
     * screen state's ad type.
     */
    fun getPulseVerticalFromAdType(): PulseVertical =
        _bapAd.value.getSuccessOrNull()?.vertical
            ?: PulseVerticalHelper.verticalFromAdType(bapScreenState.adType)

    fun trackClickInImageCarousel() {
        pulseTrackerHelper.track(
            UserTracking.trackClickInImageCarousel(
                adId = bapScreenState.adId.toString(),
                vertical = getPulseVerticalFromAdType(),
            ),
        )
    }

    fun onReportClicked(
        context: Context,
        uri: String,
    ) {
        // Tracking runs before the navigation check, so the click is tracked even in preview mode,
        // where no navigation follows.
        reportTracking.trackClickOnReportAnAd(
            adId = bapScreenState.adId,
            vertical = getPulseVerticalFromAdType(),
        )
        // The uri travels in the adId parameter and becomes the ReportAd destination as is.
        navigateToReportAd(
            context = context,
            adId = uri,
        )
    }

    fun onDescriptionExpanded() {
        // Toggles and tracks on every call, both when expanding and when collapsing.
        isDescriptionExpanded = !isDescriptionExpanded
        pulseTrackerHelper.track(
            pulseEvent =
                CommonTracking.trackClickViewFullDescription(
                    adId = bapScreenState.adId,
                    hasExtendedProfile = getHasExtendedProfile(),
                    pulseVertical = getPulseVerticalFromAdType(),
                ),
        )
    }

    /**
     * The phone and contact callbacks read the current ad state when invoked. openPhoneNumber does
     * nothing until a Success exists. openContact passes myOwnAd as null unless the result is
     * Recommerce.
     */
    fun getCompanyProfileViewModel(companyProfileModels: CompanyProfileModels): CompanyProfileViewModel =
        CompanyProfileViewModel.buildCompanyProfileViewModel(
            adId = bapScreenState.adId,
            pulseVertical = getPulseVerticalFromAdType(),
            pulseTrackerHelper = pulseTrackerHelper,
            companyProfileModels = companyProfileModels,
            openExternalUrl = finnAuth::openExternalLink,
            openPhoneNumber = { phoneNumber ->
                bapAd.value.getSuccessOrNull()?.let {
                    // The vertical here comes from the result's adViewType, not from
                    // getPulseVerticalFromAdType.
                    _events.tryEmit(
                        BapUiEvent.OpenPhoneNumber(
                            phoneNumber = phoneNumber,
                            adId = it.meta.adId.toString(),
                            pulseVertical = PulseVerticalHelper.verticalFromAdType(it.ad.adViewType),
                            hasExtendedProfile = getHasExtendedProfile(),
                        ),
                    )
                }
            },
            trackGoToHomePage = {
                objectPageEventCollector.trackGotoHomepage(
                    adId = bapScreenState.adId,
                )
            },
            openUri = { uri, context ->
                _events.tryEmit(BapUiEvent.OpenUri(uri = uri, trackingContext = context))
            },
            openContact = { index ->
                val recommerceResult = _bapAd.value.getSuccessOrNull()
                val myOwnAd = (recommerceResult as? RecommerceResult.Recommerce)?.isMyOwnAd
                _events.tryEmit(BapUiEvent.OpenContact(contactIndex = index, isMyOwnAd = myOwnAd))
            },
            navigate = {
                _events.tryEmit(BapUiEvent.NavigationEvent(destination = it))
            },
        )

    fun openUri(
        context: Context,
        uri: String,
        trackingContext: TrackingContext?,
    ) {
        // with(context) supplies the receiver that objectPageLinks.openUri needs.
        val openAction = { with(context) { objectPageLinks.openUri(uri, trackingContext, spidInfo, finnAuth) } }
        // When logged out, the link opens only through the login dialog's callback.
        if (!spidInfo.isLoggedIn) {
            session.showLoginDialog(context = context, callback = { openAction() })
        } else {
            openAction()
        }
    }

    /**
     * Shows the login dialog from the given context, passing the optional callback along.
     */
    fun navigateToLogin(
        context: Context,
        callback: (() -> Unit)? = null,
    ) {
        session.showLoginDialog(
            context = context,
            callback = callback,
        )
    }

    private fun navigateToReportAd(
        context: Context,
        adId: String,
    ) {
        if (bapScreenState.isPreview) return // Navigating to report ads for the preview ad is not supported.

        // Login is checked through loginState here, while openUri checks spidInfo.
        if (loginState.isLoggedIn()) {
            _events.tryEmit(BapUiEvent.NavigationEvent(RecommercePageScreens.ReportAd(adId)))
        } else {
            // The same destination is emitted from the callback after the login dialog.
            navigateToLogin(context) {
                _events.tryEmit(BapUiEvent.NavigationEvent(RecommercePageScreens.ReportAd(adId)))
            }
        }
    }

    /**
     * Whether the current user may see the contact info for an ad.
     */
    private val _contactInfoAccess: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * The BehaviorSubject replays its latest value to new subscribers and emits nothing until
     * getContactInfoAccess completes once.
     */
    val contactInfoAccess: Observable<Boolean> get() = _contactInfoAccess

    fun getContactInfoAccess(adId: Long) {
        // Each call adds a separate subscription. A successful reply maps to true only when the
        // string equals ALLOW including its surrounding quote characters; any other string gives
        // false.
        userProfileService
            .getContactInfoAccess(
                userId = spidInfo.finnUserId,
                adId = adId.toString(),
            ).subscribe(
                { access -> _contactInfoAccess.onNext(access == "\"ALLOW\"") },
                // we default to allow
                {
                    _contactInfoAccess.onNext(true)
                },
            ).addTo(disposables)
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes every collected subscription and leaves the container usable.
        disposables.clear()
    }

    fun openContact(
        context: Context,
        contactIndex: Int,
    ) {
        // Contact handling goes through objectPageLinks with the current spidInfo and the contact
        // index.
        objectPageLinks.openContact(spidInfo, contactIndex)
    }

    fun retry() {
        viewModelScope.launch {
            // Setting Loading first shows progress; the tracking collector ignores every
            // non-Success value.
            _bapAd.value = State.Loading
            // The logged-in flag is read once, when the reload starts.
            _bapAd.value =
                when (val result = recommerceUseCase.get(bapScreenState.adId, loginState.isLoggedIn())) {
                    is Either.Left -> State.Error(result.value)
                    is Either.Right -> State.Success(result.value)
                }
        }
    }

    fun setRecommendations(recommendations: DiscoveryResult) {
        // Stored only on the shared screen state, not exposed through any flow in this class.
        bapScreenState.recommendations = recommendations
    }

    fun isLoggedIn(): Boolean = loginState.isLoggedIn()

    fun hasSeenTooltip(tooltipType: TooltipType): Boolean = tooltipStorage.hasSeenTooltip(tooltipType)

    fun setHasSeenTooltip(tooltipType: TooltipType) {
        tooltipStorage.setHasSeenTooltip(tooltipType)
    }
}
