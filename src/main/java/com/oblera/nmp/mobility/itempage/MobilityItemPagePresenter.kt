/*
 * Drives a mobility item page screen by loading the ad's combined result together with its
 * advertising placement config, storing everything in the shared MobilityItemPageState, and asking
 * the attached MobilityItemPageView to render it. Data flows from load() through
 * onPlacementsLoaded and handleObjectPageResult into state and then to the view. After a view is
 * reattached, takeView and onLoad re-render from that state. User actions from the page (links,
 * contact, maps, gallery, offers, banner and contract buttons) come back through the overridden
 * callbacks and become navigation, dialogs, snackbars and tracking events. Rx subscriptions live
 * in one CompositeDisposable that onSave clears when the view is dropped, so the presenter can
 * outlive its view.
 */
package com.oblera.nmp.mobility.itempage

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.compose.material3.SnackbarDuration
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTrackingImpl
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingObjectPlacementUseCase
import com.oblera.nmp.foundation.search.navigation.SearchScreens
import com.oblera.nmp.marketmodels.MarketType
import com.oblera.nmp.mobility.itempage.motor.MotorSalesProcessEntryView
import com.oblera.nmp.mobility.itempage.motor.tjm.TjmActions
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Modal
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerService
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmButton
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmContractActionModel
import com.oblera.nmp.mobility.itempage.motor.tjm.api.ToastLevel
import com.oblera.nmp.mobility.itempage.navigation.MobilityItemPageScreens
import com.oblera.nmp.mobility.itempage.offers.OfferActionType
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import no.fenrivex.transactionmotor.TransactionMotorTracking
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmModal
import com.oblera.nmp.mobility.tjm.shared.layout.tracking.TjmTracking
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageEventCollector
import com.oblera.nmp.sharedobjectpage.ObjectPageLinks
import com.oblera.nmp.sharedobjectpage.ObjectPageLinksFactory
import com.oblera.nmp.sharedobjectpage.PhoneIntentDialog
import com.oblera.nmp.sharedobjectpage.contactdialog.ContactDialogBottomSheetFragment
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.async
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.supervisorScope
import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Flavor
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.profile.verifieduser.OpenContactVerifyUserPayload
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.android.track.braze.BrazeEventTracker
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.track.domain.ObjectPageTracking
import no.fenrivex.android.track.domain.PersonalFinanceTracking
import no.fenrivex.android.track.domain.UserTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.android.ui.widget.result.showNetworkError
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.authdata.LoginState
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.favorites.ui.FavoriteSnackbar
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.loginui.Session
import no.fenrivex.mosaic.Component
import no.fenrivex.mosaic.ComponentPresenter
import no.fenrivex.mosaic.ComponentService
import no.fenrivex.mosaic.Placeholder
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.AggregatedJobAdResponse
import no.fenrivex.nam2data.Nam2DataContainer
import no.fenrivex.objectpage.gallery.FinnGalleryCallback
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.reportad.ReportTracking
import no.fenrivex.searchutils.toSearchKey
import no.fenrivex.urlcommon.MutableFinnUrl
import no.fenrivex.urlcommon.MutableFinnUrlSet
import no.fenrivex.userdata.Profile
import no.fenrivex.users.ObjectPagePresenterState
import no.fenrivex.users.ObjectPageProfileLayout
import no.fenrivex.users.ObjectUserProfileService
import no.fenrivex.users.UserProfileCallback
import retrofit2.HttpException

/**
 * Presenter for one ad, identified by objectPageArgs.adId. The state object holds every loaded
 * value, so the presenter and a newly attached view can rebuild the page without reloading. Nearly
 * every UI action checks view first and does nothing while no view is attached.
 */
class MobilityItemPagePresenter(
    objectPageLinksFactory: ObjectPageLinksFactory,
    private val adViewDataContainer: Nam2DataContainer,
    private val compositeResultUseCase: CompositeResultUseCase,
    internal val spidInfo: SpidInfo,
    internal val loginState: LoginState,
    private val auth: Auth,
    private val eventCollector: EventCollector,
    private val objectUserProfileService: ObjectUserProfileService,
    private val componentService: ComponentService,
    val pulseTrackerHelper: PulseTrackerHelper,
    private val session: Session,
    private val reportTracking: ReportTracking,
    private val dialogController: FlowDialogContainerController,
    val objectPageArgs: ObjectPageArgs,
    val state: MobilityItemPageState,
    private val brazeEventTracker: BrazeEventTracker,
    private val tjmBannerService: TjmBannerService,
    val advertisingObjectPlacementUseCase: AdvertisingObjectPlacementUseCase
) : Presenter<MobilityItemPageView>, ComponentPresenter, FinnGalleryCallback,
    UserProfileCallback, TjmActions {
    /**
     * Null while no view is attached. Callbacks read this at the moment they run rather than
     * capturing it early, except openUri, which captures it.
     */
    override var view: MobilityItemPageView? = null

    /**
     * Handle of the current page load. load() disposes the previous one before starting, and
     * takeView checks isDisposed on it to decide whether loading has to be restarted.
     */
    private var objectPageLoadDisposable: Disposable? = null
    /**
     * Exposes the presenter itself through its gallery callback type, so callers can pass it on
     * without a cast.
     */
    val finnGalleryCallback: FinnGalleryCallback = this
    /**
     * A PublishSubject does not replay, so an observer added through
     * handleState(ObserveProfileState) only receives values pushed after it subscribed.
     */
    private val showProfileSubject: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Cleared rather than disposed in onSave. clear() disposes the current subscriptions but
     * leaves the container usable, so loads and actions started after the view comes back can
     * still be added.
     */
    private val disposables = CompositeDisposable()
    /**
     * Keyed by component name and filled by onComponentCreated. It is read by
     * loadFollowCompanyComponent and emptied in onSave, so lookups find nothing until components
     * are created again.
     */
    private val dynamicComponents = hashMapOf<String, Pair<Component, ViewGroup>>()

    /**
     * Built once, but its lambdas read state, view and adTitle only when they are invoked. They
     * therefore see the latest loaded result rather than the empty state present at construction.
     */
    private val linksHelper: ObjectPageLinks = objectPageLinksFactory.create(
        adId = adId,
        adType = adType,
        adTitle = { adTitle.orEmpty() },
        addDisposable = { disposable -> disposables.add(disposable) },
        hasExtendedProfile = { state.result?.hasExtendedProfile },
        setIsAdTracked = { state.result?.isAdTracked = false },
        loadFollowCompanyComponent = ::loadFollowCompanyComponent,
        hasInternalApplication = { state.result?.hasInternalApplication },
        showDialog = { adId: String, name: String?, adContactConfig: AdContactConfig ->
            val fragmentManager = getFragmentManager(requireContext())
            ContactDialogBottomSheetFragment.create(
                adId = adId,
                adTitle = adTitle,
                email = name,
                adContactConfig = adContactConfig,
                vertical = getResult()?.pulseVertical(),
            ).show(fragmentManager, "ContactDialogBottomSheetFragment")
        },
        navigateToVerifyUser = { contactIndex: Int ->
            if (Flavor.fromBuildConfig() != Flavor.FINN) {
                // navigateToVerifyUser fails hard on any build flavor other than the one checked
                // here, before it looks at the view.
                throw IllegalStateException("This presenter is only meant for FINN")
            }
            view?.context?.let { context ->
                context.getNavigator().set(
                    context,
                    ProfileScreens.VerifyUser(OpenContactVerifyUserPayload(contactIndex))
                )
            }
        },
        navigateToAd = { itemAdId: Long ->
            view?.context?.let { context ->
                context.getNavigator().set(context, MobilityItemPageScreens.MobilityItemPage(itemAdId))
            }
        },
        navigateToReportAd = { reportAdId: Long ->
            view?.context?.let { context ->
                context.getNavigator().set(context, MobilityItemPageScreens.ReportAd(reportAdId))
            }
        },
        navigateToConversation = { conversation: GlobalScreens.Conversation ->
            view?.context?.let { context ->
                // The ad's owner is the partner that a new conversation writes to.
                context.getNavigator().set(context, conversation.copy(partnerId = state.adLoginId?.toString()))
            }
        },
        onError = { messageRes: Int ->
            view?.context?.let { context ->
                Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show()
            }
        },
    )

    /**
     * True only between takeView and dropView.
     */
    override fun hasView(): Boolean =
        view != null

    /**
     * Attaches the view and hands it to dialogController, so dialogs shown from openPhoneNumber
     * have a host.
     */
    override fun takeView(view: MobilityItemPageView) {
        this.view = view
        dialogController.takeView(view)
        // Re-renders what is already cached in state. Loading starts from init and on retry, and
        // restarts here when an earlier load was cancelled before it delivered anything.
        onLoad()
        // Example: the screen is left while the first load is still running. dropView disposes the
        // load, nothing reached state, and no error was stored, so load() starts over. A stored
        // networkError does not trigger a restart; onLoad shows it instead, with a retry action.
        if (objectPageLoadDisposable?.isDisposed == true && getResult() == null &&
            getAdViewResult() == null && state.networkError == null
        ) {
            load()
        }
    }

    /**
     * onSave runs first, so every subscription, including an unfinished load, is cancelled before
     * the view reference is dropped. Values already written to state are kept for the next
     * takeView.
     */
    override fun dropView() {
        onSave()
        dialogController.dropView()
        view = null
    }

    /**
     * Created on first use.
     */
    val tracking by lazy { ObjectPageEventCollector(eventCollector) }

    /**
     * Null until a result with a heading has been loaded. linksHelper receives it through
     * orEmpty().
     */
    private val adTitle: String?
        get() = state.result?.heading

    fun getResult(): ObjectResults? = state.result

    /**
     * Taken from the navigation args rather than from the result, so it is available before
     * anything has loaded, including for the init-time load.
     */
    val adId: Long
        get() = objectPageArgs.adId

    private val adType: String
        get() = state.adType

    /**
     * Derived from state.adType through PulseVerticalHelper. onLinkClick compares it with "job" to
     * decide whether to send the extra job-apply event.
     */
    val vertical: String
        get() = PulseVerticalHelper.verticalFromAdType(adType).vertical

    /**
     * Plain concatenation of AppEnvironment.webServer and the ad id. showError shows it for the
     * 501 case.
     */
    val webUrl: String
        get() = AppEnvironment.webServer + objectPageArgs.adId

    /**
     * Recomputed on every read by walking the result's cells in adUserId(), and null when no
     * profile cell is present.
     */
    val adUserId: String?
        get() = adUserId()

    fun getAdViewResult(): AdViewData? = state.adViewResult

    /**
     * Written by handleObjectPageResult from the owner id in the response meta and compared
     * against the user's id in isMyOwnAd.
     */
    var adLoginId: Long?
        get() = state.adLoginId
        set(value) {
            state.adLoginId = value
        }

    /**
     * Set by onContactInfoAccess as the inverse of the access result, so true means the profile's
     * contact info is restricted.
     */
    var restrictedProfileInfo: Boolean?
        get() = state.restrictedProfileInfo
        set(value) {
            state.restrictedProfileInfo = value
        }

    /**
     * Kept in state rather than in the view, so the gallery position survives when the view is
     * dropped and taken again.
     */
    override var galleryPosition: Int
        get() = state.galleryPosition
        set(position) {
            state.galleryPosition = position
        }

    val onClickBannerAdInformationButton = object : AdvertInformationButtonListener {
        override fun onClickAdvertInformationButton() {
            view?.showBannerAdInfoBottomSheet()
        }
    }

    /**
     * Alias for state.companyProfileModels, filled in handleObjectPageResult.
     */
    private val companyProfileModelsState: CompanyProfileModels?
        get() = state.companyProfileModels

    /**
     * Loading starts at construction, usually before a view exists. handleObjectPageResult then
     * only fills state, and the next takeView renders it through onLoad.
     */
    init {
        load()
    }

    /**
     * The cast assumes that PresenterContext resolves the context to a FragmentActivity; any other
     * activity type makes it throw.
     */
    fun getFragmentManager(context: Context): FragmentManager {
        return (PresenterContext.getActivity(context) as FragmentActivity).supportFragmentManager
    }

    /**
     * Sets up the toolbar, favourites and sharing first, then renders from cached state without
     * animation. An error is shown only when nothing is available to render.
     */
    fun onLoad() {
        view?.setupToolbar()
        view?.setupFavourites()
        setupSharing()
        val result = getResult()
        val viewData = getAdViewResult()
        val networkError = state.networkError
        val screen = view
        if (screen != null) {
            // The && binds tighter than ||. A result without content still renders when adViewData
            // exists, and a result with content renders even when viewData is null. If both are
            // null, the code falls through to the error check.
            if (result != null && result.hasContent() || viewData != null) {
                screen.renderObjectPage(
                    result = result,
                    adViewData = viewData,
                    breadcrumbListData = state.breadcrumbsData,
                    animate = false,
                    recommendations = state.recommendations,
                    companyProfileModels = companyProfileModelsState,
                    tjmBannerData = state.tjmBannerData,
                    tjmActions = this,
                    adFeatureAvailability = state.adAvailableFeature,
                    insuranceOffer = state.insuranceOffer,
                    loanOffer = state.loanOffer,
                )
            } else if (networkError != null) {
                showError(networkError)
            }
        }
    }

    /**
     * Only the first ERROR-level toast of the button is used. Without one, or when its text is
     * null, no snackbar is shown.
     */
    fun showTjmErrorSnackbar(button: TjmButton) {
        val errorToast = button.toasts.find { toast ->
            toast.level == ToastLevel.ERROR
        }
        errorToast?.text?.let { text ->
            FavoriteSnackbar.Default(
                message = text,
                type = FinnSnackbarType.Error,
                duration = SnackbarDuration.Long
            )
        }?.let { snackbar ->
            view?.renderSnackbar(snackbar)
        }
    }

    /**
     * The title comes from the modal, while the message is a fixed string resource. Each button is
     * added only if the modal contains one of that type.
     */
    fun showTjmOptInDialog(context: Context, modal: Modal) {
        val dismissButton = modal.buttons.find { button ->
            button.type == TjmButton.Type.DISMISS
        }
        val acceptButton = modal.buttons.find { button ->
            button.type == TjmButton.Type.CONFIRM
        }
        FinnAlertDialogBuilder(context)
            .setTitle(modal.title?.text)
            .setMessage(R.string.mobility_itempage_inform_seller_digital_purchase_contract)
            .apply {
                // The empty handler means dismissing only closes the dialog.
                dismissButton?.let { button -> setNegativeButton(button.text) { _, _ -> } }
                // Confirming feeds the confirm button back into buttonClicked with isTjmActive set
                // to true, so what happens next depends on that button's own id.
                acceptButton?.let { button ->
                    setPositiveButton(button.text) { _, _ -> buttonClicked(button, true) }
                }
            }.create().show()
    }

    /**
     * Mirrors showTjmErrorSnackbar, but picks the first SUCCESS-level toast and uses the
     * confirmation style.
     */
    fun showTjmSuccessSnackbar(button: TjmButton) {
        val successToast = button.toasts.find { toast ->
            toast.level == ToastLevel.SUCCESS
        }
        successToast?.text?.let { text ->
            FavoriteSnackbar.Default(
                message = text,
                type = FinnSnackbarType.Confirmation,
                duration = SnackbarDuration.Long
            )
        }?.let { snackbar ->
            view?.renderSnackbar(snackbar)
        }
    }

    /**
     * Fully qualified so that the top-level function with the same name in this package is called.
     * An unqualified call would resolve to this member and recurse.
     */
    fun setupSharing() {
        com.oblera.nmp.mobility.itempage.setupSharing(view, getAdViewResult(), getResult())
    }

    /**
     * Also called from dropView. The load handle is disposed explicitly even though it is also
     * held in disposables, so takeView can find it in the disposed state.
     */
    fun onSave() {
        dynamicComponents.clear()
        disposables.clear()
        objectPageLoadDisposable?.dispose()
    }

    /**
     * Makes clickedView clickable again, then opens the URL, which may first go through login in
     * openUri. Job-vertical ads also send a job-apply event on every click.
     */
    override fun onLinkClick(url: String, clickedView: View, trackingContext: TrackingContext?) {
        clickedView.isClickable = true
        openUri(url, trackingContext)
        if (vertical == "job") {
            brazeEventTracker.clickOnJobApply()
        }
    }

    /**
     * The event-collector URL is tracked before the link opens, and the link opens without a
     * tracking context.
     */
    override fun onLinkClick(url: String, clickedView: View, eventCollectedUrl: String?) {
        eventCollectedUrl?.let {
            eventCollector.track(it)
        }
        clickedView.isClickable = true
        openUri(url, null)
    }

    /**
     * A later component with the same name replaces the earlier pair.
     */
    override fun onComponentCreated(component: Component, container: ViewGroup) {
        dynamicComponents[component.name] = Pair(component, container)
    }

    /**
     * No event is sent while no view is attached.
     */
    override fun onExpandToggleClicked() {
        if (view != null) {
            pulseTrackerHelper.track(ExtendedProfileTrackingImpl.trackClickOnExpandToggle(adId))
        }
    }

    /**
     * Plain delegation to componentService, with no caching here.
     */
    override fun getComponent(url: String): Single<Component> {
        return componentService.getComponent(url)
    }

    override fun getComponent(url: String, params: Map<String, String>): Single<Component> {
        return componentService.getComponent(url, params)
    }

    /**
     * Each read returns a new lambda that looks up view when it is invoked, not when it is
     * obtained.
     */
    override val navigateToLogin: () -> Unit
        get() = {
            view?.context?.let { context ->
                session.showLoginDialog(context)
            }
        }

    /**
     * Used at init, from takeView and as the retry action of showError. Each value from the
     * composite use case is paired with the placement config before it reaches the main thread.
     */
    fun load() {
        objectPageLoadDisposable?.dispose()
        objectPageLoadDisposable = compositeResultUseCase.createCompositeResultObservable(
            objectPageArgs.adId,
            objectPageArgs.url.toString(),
            adType
        ).flatMap { data ->
            // Loads the ad placements and pairs them with the page data
            rxSingle {
                supervisorScope {
                    val placementsDeferred =
                        async {
                            // The outer runCatching turns an exception thrown by getConfig into
                            // null, and the inner getOrNull turns a failed value it returns into
                            // null. A placement failure therefore never fails the page load; the
                            // page renders without placements.
                            runCatching { advertisingObjectPlacementUseCase.getConfig(adId).getOrNull() }
                                .getOrNull()
                        }
                    // The pair is built only after the placement lookup has finished or failed, so
                    // the page data waits for it.
                    Pair(placementsDeferred.await(), data)
                }
            }
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ::onPlacementsLoaded,
                ::onLoadError,
            ).addTo(disposables)
    }

    /**
     * Only the recommendation placements keep the whole list; the other types keep their first
     * entry only. A null config sets every placement field to null, overwriting placements from an
     * earlier load.
     */
    private fun onPlacementsLoaded(data: Pair<PlacementConfigModel?, CompositeResult>) {
        val placements = data.first
        val objectPageResult = data.second

        state.recommendationPlacements = placements?.getPlacements(PlacementType.RECOMMENDATION)
        state.financePlacement = placements?.getPlacements(PlacementType.FINANCING_1)?.firstOrNull()
        state.middlePlacement = placements?.getPlacements(PlacementType.MIDDLE_1)?.firstOrNull()
        state.bottomPlacement = placements?.getPlacements(PlacementType.BOTTOM_1)?.firstOrNull()
        state.audienceTrackingPlacement =
            placements?.getPlacements(PlacementType.AUDIENCE)?.firstOrNull()

        // An exception while applying the result is turned into a stored network error and
        // reported. Without this, the page would be left half rendered.
        try {
            handleObjectPageResult(objectPageResult)
        } catch (e: Exception) {
            makeErrorAndShow(e)
            AssertUtils.sendException(e)
        }
    }

    /**
     * Load failures are both stored for re-display and reported through AssertUtils.
     */
    private fun onLoadError(throwable: Throwable) {
        makeErrorAndShow(throwable)
        AssertUtils.sendException(throwable)
    }

    /**
     * Writes the result into state before rendering, so a later onLoad can rebuild the same page
     * from state alone.
     */
    fun handleObjectPageResult(objectPageResult: CompositeResult) {
        state.result = objectPageResult.objectResults
        // The owner id comes from mobilityAdResponse meta first, with adViewData meta as the
        // fallback. When neither is present it becomes null, and isMyOwnAd is then false.
        state.adLoginId = (objectPageResult.mobilityAdResponse?.meta
            ?: objectPageResult.adViewData?.meta)?.ownerId

        // The favourite vertical is updated only for a known market type.
        objectPageResult?.objectResults?.vertical?.let { vertical ->
            if (vertical != MarketType.UNKNOWN.value) {
                view?.updateFavoriteVertical(objectPageResult.objectResults.pulseVertical())
            }
        }

        // Container subscribers get the data through onSuccess, or an empty completion when the
        // result has no adViewData. In both cases state.adViewResult is replaced.
        objectPageResult.adViewData?.also { adViewData ->
            state.adViewResult = adViewData
            adViewDataContainer.adViewResultSubject.onSuccess(adViewData)
        } ?: run {
            state.adViewResult = null
            adViewDataContainer.adViewResultSubject.onComplete()
        }
        state.breadcrumbsData = objectPageResult.breadcrumbListData
        state.companyProfileModels = objectPageResult.companyProfileModels
        // The flag on objectResults wins, then the flag on adViewData's ad, and false when both
        // are missing.
        state.isDisposed =
            objectPageResult.objectResults?.isDisposed
                ?: objectPageResult.adViewData?.ad?.isDisposed
                ?: false

        // The isAdTracked flag on the result object keeps the origin-screen event from being sent
        // again when the same result is handled twice. The ad type falls back to the ad view type
        // and then to an empty string.
        getResult()?.let { objectResults ->
            if (!objectResults.isAdTracked) {
                tracking.trackOriginScreen(
                    adId = adId,
                    adType = getResult()?.adType ?: getAdViewResult()?.ad?.adViewType.orEmpty(),
                    eventParams = objectPageArgs.eventParams,
                )
                getResult()?.isAdTracked = true
            }
        }

        // Every field from tjmItemPageData becomes null when the result has none, clearing earlier
        // values.
        state.tjmBannerData = objectPageResult.tjmItemPageData?.tjmBannerData
        state.isOwnerOrganization = objectPageResult.tjmItemPageData?.isOwnerOrganization
        state.itemTradeTypeId = objectPageResult.tjmItemPageData?.tradeTypeId
        state.adAvailableFeature = objectPageResult.adAvailableFeature
        state.mobilityAdResponse = objectPageResult.mobilityAdResponse
        state.loanOffer = objectPageResult.financeData?.pipOffers?.loan
        state.insuranceOffer = objectPageResult.financeData?.pipOffers?.insurance

        // Unlike the cached render in onLoad, this render is animated and includes
        // mobilityAdResponse.
        view?.renderObjectPage(
            result = objectPageResult.objectResults,
            adViewData = objectPageResult.adViewData,
            breadcrumbListData = state.breadcrumbsData,
            animate = true,
            companyProfileModels = companyProfileModelsState,
            tjmBannerData = state.tjmBannerData,
            tjmActions = this,
            adFeatureAvailability = objectPageResult.adAvailableFeature,
            mobilityAdResponse = objectPageResult.mobilityAdResponse,
            insuranceOffer = state.insuranceOffer,
            loanOffer = state.loanOffer,
        )

        // The view-page event is sent only if a view is attached when the result arrives. A load
        // that finishes while the screen is detached sends no event for that result.
        if (view != null) {
            val jobSource = when (getAdViewResult()?.ad) {
                is AggregatedJobAdResponse -> (getAdViewResult()?.ad as AggregatedJobAdResponse).source
                else -> null
            }
            val adObjectId = adId.toString()
            val adObjectType =
                getResult()?.adType ?: getAdViewResult()?.ad?.adViewType.orEmpty()
            val adObjectTitle =
                objectPageResult.objectResults?.heading ?: objectPageResult.adViewData?.ad?.title.orEmpty()
            val vertical =
                objectPageResult.objectResults?.pulseVertical()
                    ?: PulseVerticalHelper.verticalFromAdType(objectPageResult.adViewData?.ad?.adViewType)
            val hasExtendedProfile = objectPageResult.objectResults?.hasExtendedProfile ?: false
            // The match ignores case. An owner URN containing "ORGANISATION" gives true, and a
            // missing meta or URN gives false.
            val orgAd = objectPageResult.mobilityAdResponse?.meta?.ownerUrn?.contains(
                "organisation",
                true
            ) == true
            val hasInternalApplication = objectPageResult.objectResults?.hasInternalApplication ?: false
            val section = objectPageResult.mobilityAdResponse?.let { getCategory(it) }.orEmpty()
            val jobSourceName = jobSource?.name.orEmpty()
            val disposed = state.isDisposed
            // Example: brand and content models both present give ["sold-module",
            // "content-module"]. With no company models the list stays empty.
            val companyProfileModules = mutableListOf<String>().apply {
                companyProfileModelsState?.let {
                    if (it.brandProfileModel != null)
                        add("sold-module")
                    if (it.contentModel != null)
                        add("content-module")
                }
            }
            pulseTrackerHelper.track(
                ObjectPageTracking.trackMobilityViewObjectPage(
                    adType = adObjectType,
                    adId = adObjectId,
                    vertical = vertical,
                    adName = adObjectTitle,
                    hasExtendedProfile = hasExtendedProfile,
                    listingTypePRO = orgAd,
                    hasInternalApplication = hasInternalApplication,
                    sourceName = jobSourceName,
                    isDisposed = disposed,
                    companyProfileModules = companyProfileModules,
                    categories = section,
                )
            )
        }
    }

    override fun scrollPage(start: Int, end: Int) {
        view?.scrollPage(start, end)
    }

    /**
     * Wires the presenter's own methods in as callbacks. One callback slot receives an empty
     * lambda, so that action does nothing from here.
     */
    fun getCompanyProfileViewModel(): CompanyProfileViewModel {
        return CompanyProfileViewModel.buildCompanyProfileViewModel(
            objectPageArgs.adId,
            getResult()?.pulseVertical().orEmpty(),
            pulseTrackerHelper,
            companyProfileModelsState,
            auth::openExternalLink,
            ::openPhoneNumber,
            {},
            ::openUri,
            ::openContact,
            ::navigate,
        )
    }

    override fun navigate(destination: NavigationDestination) {
        view?.context?.let { context ->
            context.getNavigator().set(context, destination)
        }
    }

    /**
     * The error is stored in state, so onLoad shows it again after the view is reattached, and
     * takeView does not reload while it is set.
     */
    private fun makeErrorAndShow(throwable: Throwable) {
        val error = NetworkError(throwable)
        state.networkError = error
        showError(error)
    }

    /**
     * Code 501 shows the unsupported-object view with the web URL. Every other error shows the
     * network error UI, with load as its retry action.
     */
    internal fun showError(networkError: NetworkError) {
        view?.let {
            if (networkError.code == 501) {
                it.showUnsupportedObjectError(webUrl, networkError.code)
            } else {
                it.showNetworkError(
                    networkError,
                    ::load,
                    it.getProgressBar(),
                    it.emptyStateLayout,
                )
            }
        }
    }

    fun openAd(adId: Long) {
        view?.context?.let { context ->
            context.getNavigator().set(context, MobilityItemPageScreens.MobilityItemPage(adId))
        }
    }

    /**
     * The number is passed through Uri.parse and back to a string. The dialog goes through
     * dialogController, which received the view in takeView.
     */
    override fun openPhoneNumber(number: String) {
        view?.context?.let { context ->
            dialogController.showDialog(
                context,
                PhoneIntentDialog.PhoneIntentDialogState(
                    Uri.parse(number).toString(),
                    adId.toString(),
                    getResult()?.pulseVertical(),
                    state.mobilityAdResponse?.let { getCategory(it) },
                    state.mobilityAdResponse?.ad?.title,
                    false,
                )
            )
        }
    }

    /**
     * Logged-out users see the login dialog, and the contact step runs only after a successful
     * login. Logged-in owners get a toast and the send-message button is hidden instead of a
     * conversation opening.
     */
    override fun openContact(contactIndex: Int) {
        view?.context?.let { context ->
            if (!loginState.isLoggedIn()) {
                session.showLoginDialog(context) {
                    openContactAction(contactIndex)
                }
            } else {
                // isMyOwnAd needs a non-null adLoginId, so before the result has loaded this
                // branch is never taken.
                if (isMyOwnAd(state.adLoginId)) {
                    view?.let {
                        val sendMessageButton: Button? =
                            it.findViewById(no.fenrivex.user.R.id.object_page_send_message_button)
                        sendMessageButton?.visibility = View.GONE
                        Toast.makeText(
                            it.getContext(),
                            it.getContext().getString(R.string.mobility_itempage_objectpage_send_message_to_yourself),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else if (view != null && view?.getContext() != null) {
                    linksHelper.openContact(spidInfo, contactIndex)
                }
            }
        }
    }

    /**
     * Runs after login, so the own-ad check compares against the spidInfo user id at that point
     * rather than before login.
     */
    private fun openContactAction(contactIndex: Int) {
        if (isMyOwnAd(state.adLoginId)) {
            view?.let {
                val sendMessageButton: Button? =
                    it.findViewById(no.fenrivex.user.R.id.object_page_send_message_button)
                sendMessageButton?.visibility = View.GONE
                Toast.makeText(
                    it.getContext(),
                    it.getContext().getString(R.string.mobility_itempage_objectpage_send_message_to_yourself),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else if (view != null && view?.getContext() != null) {
            linksHelper.openContact(spidInfo, contactIndex)
        }
    }

    /**
     * Opened as an ACTION_VIEW intent through ActivityUtils.safeStartActivity, like the other
     * external links below.
     */
    fun openLogoUrl(url: String) {
        view?.let {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            ActivityUtils.safeStartActivity(it.context, intent)
        }
    }

    /**
     * Does nothing without a view or without any loaded data. The vertical falls back from the
     * result to the ad view type.
     */
    fun openMap(
        zoomLevel: Int, latitude: Double, longitude: Double,
        name: String, external: Boolean, showPin: Boolean,
    ) {
        val view = view ?: return
        if (getResult() == null && getAdViewResult() == null) {
            return
        }
        pulseTrackerHelper.track(
            CommonTracking.trackViewMap(
                adId,
                getResult()?.hasExtendedProfile ?: false,
                getResult()?.pulseVertical()
                    ?: PulseVerticalHelper.verticalFromAdType(getAdViewResult()?.ad?.adViewType)
            )
        )
        openMap(zoomLevel, latitude, longitude, name, external, showPin, view)
    }

    fun openMap(
        zoomLevel: Int,
        latitude: Double,
        longitude: Double,
        name: String,
        isExternal: Boolean,
        shouldShowPin: Boolean,
        view: MobilityItemPageView,
    ) {
        // External maps go to whatever app handles geo URIs; internal maps navigate to the app's
        // own map screen.
        if (isExternal) {
            openExternalMap(latitude, longitude, name, view)
        } else {
            openInternalMap(zoomLevel, latitude, longitude, name, shouldShowPin)
        }
    }

    fun openExternalMap(latitude: Double, longitude: Double, name: String, view: MobilityItemPageView) {
        // Example: latitude 60.0, longitude 10.5 and name "A B" give
        // "geo:60.0,10.5?q=60.0,10.5(A%20B)". The name is encoded, so spaces and parentheses
        // cannot break the query.
        val uriToMaps = "geo:$latitude,$longitude?q=$latitude,$longitude(${Uri.encode(name)})"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriToMaps))
        ActivityUtils.safeStartActivity(view.context, intent)
    }

    /**
     * The title prefers the ad view title, then the result heading, then an empty string. Unlike
     * openMap, the vertical here comes only from the ad view type.
     */
    private fun openInternalMap(
        zoomLevel: Int, latitude: Double, longitude: Double, address: String, shouldShowPin: Boolean,
    ) {
        view?.context?.let { context ->
            val placeTitle = state.adViewResult?.ad?.title ?: state.result?.heading.orEmpty()
            val pulseVertical = PulseVerticalHelper.verticalFromAdType(state.adViewResult?.ad?.adViewType)
            context.getNavigator().set(
                context, GlobalScreens.PoiMap(zoomLevel, latitude, longitude,
                    address, placeTitle, shouldShowPin,
                    pulseVertical.vertical, pulseVertical.subVertical)
            )
        }
    }

    /**
     * view.context inside apply belongs to the attached view, so no intent is started while
     * detached.
     */
    fun openVideo(url: String) {
        view?.apply {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            ActivityUtils.safeStartActivity(context, intent)
        }
    }

    fun openWrappingButton(value: String) {
        view?.apply {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(value))
            ActivityUtils.safeStartActivity(context, intent)
        }
    }

    /**
     * linksHelper.openSearch runs with the context as its receiver, so it is called inside
     * with(context).
     */
    fun openSearch(finnUrlSet: MutableFinnUrlSet) {
        view?.context?.let { context ->
            with(context) { linksHelper.openSearch(finnUrlSet) }
        }
    }

    fun openOrderProspect(prospect: String) {
        view?.apply {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(prospect))
            ActivityUtils.safeStartActivity(context, intent)
        }
    }

    fun openCompanyHomepage(homepage: String) {
        view?.apply {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(homepage))
            ActivityUtils.safeStartActivity(context, intent)
        }
    }

    /**
     * The adId argument is used only for tracking. The report screen is opened through
     * linksHelper, which was created with this presenter's adId.
     */
    override fun openReportAdScreen(adId: Long) {
        if (view != null) {
            reportTracking.trackClickOnReportAnAd(adId, getResult()?.pulseVertical().orEmpty())
        }
        view?.context?.let { context ->
            with(context) { linksHelper.openReportScreen(spidInfo) }
        }
    }

    /**
     * The view is captured here, so the deferred open after login uses this view. Logged-in users
     * open the link at once.
     */
    override fun openUri(uri: String?, trackingContext: TrackingContext?) {
        val view = view ?: return
        val open = { openUriAction(view, uri, trackingContext) }
        if (!spidInfo.isLoggedIn()) {
            session.showLoginDialog(view.context) { open() }
        } else {
            open()
        }
    }

    /**
     * linksHelper.openUri is called with the context as receiver, and also receives spidInfo and
     * auth.
     */
    private fun openUriAction(view: MobilityItemPageView, uri: String?, trackingContext: TrackingContext?) {
        view.context?.let { context ->
            with(context) {
                linksHelper.openUri(
                    uri,
                    trackingContext,
                    spidInfo,
                    auth,
                )
            }
        }
    }

    /**
     * Example: componentId "x" registered as a Placeholder fetches url with params {adId: adId}
     * into its container. An unknown id, or a component that is not a Placeholder, does nothing.
     * The request Single is built before these checks.
     */
    fun loadFollowCompanyComponent(url: String, componentId: String, adId: String) {
        val pair = dynamicComponents[componentId]
        val section = java.util.Collections.singletonMap("adId", adId)
        val sdui = getComponent(url, section)
        val placeholder = pair?.first as? Placeholder
        if (pair != null && placeholder != null) {
            placeholder.fetchComponent(url, pair.second, sdui)
        }
    }

    /**
     * An empty or null sdrn is ignored, so no profile screen opens.
     */
    @SuppressLint("CommitTransaction")
    override val showProfile: (String) -> Unit = { userSdrn: String ->
        showProfileAction(userSdrn)
    }

    private fun showProfileAction(userSdrn: String) {
        if (userSdrn.isNotNullOrEmpty()) {
            view?.context?.let { context ->
                context.getNavigator().set(context, ProfileScreens.UserPublicProfile(userSdrn))
            }
        }
    }

    /**
     * Goes to the same profile destination as showProfile, but without the empty check.
     */
    override val showPublicFeedbacks: (String) -> Unit = { userSdrn: String ->
        showPublicFeedbacksAction(userSdrn)
    }

    private fun showPublicFeedbacksAction(userSdrn: String) {
        view?.context?.let { context ->
            context.getNavigator().set(context, ProfileScreens.UserPublicProfile(userSdrn))
        }
    }

    /**
     * The gallery event is tracked even without a view; only the navigation needs one.
     */
    override fun openFullscreenGallery(galleryData: List<GalleryData>, position: Int) {
        pulseTrackerHelper.track(
            UserTracking.trackOpenImageGalleryEvent(
                adId.toString(),
                getResult()?.pulseVertical().orEmpty()
            )
        )
        view?.context?.let { context ->
            context.getNavigator().set(
                context, MobilityItemPageScreens.FullscreenGallery(
                    galleryData,
                    position
                )
            )
        }
    }

    /**
     * Example: an unknown user id and a null adLoginId would be equal, but the null check makes
     * the result false.
     */
    fun isMyOwnAd(adLoginId: Long?): Boolean =
        spidInfo.finnUserId == adLoginId && adLoginId != null

    override fun onJobApplyButtonClick(url: String, clickedView: View, trackingContext: TrackingContext?) {
        onLinkClick(url, clickedView, trackingContext)
    }

    /**
     * Example: category "view" and ad 123 give webServer + "ec/AD/view?finnkode=123".
     */
    fun buildEventCollectorUrl(category: String): MutableFinnUrl {
        return MutableFinnUrl(AppEnvironment.webServer + "ec/AD/$category?finnkode=${objectPageArgs.adId}")
    }

    /**
     * The disposable is tied to the presenter's lifetime and disposed on the next onSave.
     */
    fun watchDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Only stored. The recommendations appear at the next onLoad render, not in the render from
     * handleObjectPageResult.
     */
    fun setRecommendations(recommendations: DiscoveryResult) {
        state.recommendations = recommendations
    }

    /**
     * Every emitted login state reaches the observer on the main thread until onSave clears the
     * subscription.
     */
    @SuppressLint("RxSubscribeOnError")
    fun isLoggedIn(observer: (Boolean) -> Unit) {
        loginState.isLoggedInObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isLoggedIn ->
                observer(isLoggedIn)
            }.addTo(disposables)
    }

    @SuppressLint("RxSubscribeOnError")
    fun handleState(desiredState: ObjectPagePresenterState) {
        when (desiredState) {
            is ObjectPagePresenterState.ProfileState ->
                showProfileSubject.onNext(desiredState.showProfile)
            is ObjectPagePresenterState.ObserveProfileState -> {
                disposables.add(
                    showProfileSubject
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { showProfile ->
                            desiredState.observer(showProfile)
                        }
                )
            }
            is ObjectPagePresenterState.RequestContactInfoAccess -> {
                view?.let {
                    getContactInfoAccess()
                }
            }
        }
    }

    /**
     * Access is granted only when the body equals the quoted literal exactly, quotes included. A
     * failed request calls onContactInfoAccess with its default, so errors count as access
     * granted.
     */
    private fun getContactInfoAccess() {
        objectUserProfileService.getContactInfoAccess(spidInfo.finnUserId, adId.toString()).subscribe(
            { result -> onContactInfoAccess(result == "\"ALLOW\"") },
            { onContactInfoAccess() }
        ).also { disposable -> watchDisposable(disposable) }
    }

    /**
     * Updates the stored flag and, if the profile layout is on screen, its identity view. It then
     * pushes true to the profile subject so observers show the profile.
     */
    private fun onContactInfoAccess(access: Boolean = true) {
        restrictedProfileInfo = !access
        view?.findViewById<ObjectPageProfileLayout>(
            no.fenrivex.user.R.id.object_page_profile
        )?.identityView?.let { identityView ->
            identityView.restrictedProfileInfo = !access
            identityView.updateView()
        }
        handleState(ObjectPagePresenterState.ProfileState(true))
    }

    /**
     * The vertical comes from the result, then the ad view type, and is an empty PulseVertical
     * when neither exists.
     */
    override fun trackClickInImageCarousel() {
        val adViewType = getAdViewResult()?.ad?.adViewType
        val vertical = getResult()?.pulseVertical()
            ?: if (adViewType != null) PulseVerticalHelper.verticalFromAdType(adViewType) else PulseVertical("")
        val event = UserTracking.trackClickInImageCarousel(
            adId.toString(),
            vertical
        )
        pulseTrackerHelper.track(event)
    }

    /**
     * When toSearchKey yields null, nothing happens; otherwise the search list opens with the
     * given parameters.
     */
    override fun navigateToResultPage(searchKeyString: String?, searchParameters: Map<String, List<String>>) {
        searchKeyString.toSearchKey()?.let { searchKey ->
            view?.context?.let { context ->
                val destination = SearchScreens.SearchList(
                    searchParameters,
                    searchKey,
                    null,
                    null,
                    false
                )
                context.getNavigator().set(context, destination)
            }
        }
    }

    override fun trackTjmBannerShown(isTjmActive: Boolean) {
        pulseTrackerHelper.track(
            TransactionMotorTracking.trackTjmBannerShown(
                adId.toString(),
                getResult()?.pulseVertical().orEmpty(),
                isTjmActive,
            )
        )
    }

    /**
     * Dispatches on the button id string. Unknown ids fall through to opening the button's URL.
     * Both send-message ids open the first contact.
     */
    override fun buttonClicked(button: TjmButton, isTjmActive: Boolean) {
        when (button.id) {
            "send_message_with_smidig" -> openContact(0)
            "send_message_without_smidig" -> openContact(0)
            "more_info_smidig_handel" -> openModal(button, isTjmActive)
            "use_smidig_handel", "use_smidig_handel_secondary" -> if (button.url.isNotNullOrEmpty()) {
                val context = view?.context
                if (context != null && isMyOwnAd(state.adLoginId)) {
                    context.getNavigator().set(
                        context,
                        GlobalScreens.MobilityTransactionProcess(button.url)
                    )
                } else if (context != null && button.modal != null) {
                    showTjmOptInDialog(context, button.modal)
                }
                pulseTrackerHelper.track(
                    TransactionMotorTracking.trackUseTjmClick(
                        adId.toString(),
                        getResult()?.pulseVertical().orEmpty(),
                        isTjmActive
                    )
                )
            }
            "read_about_smidig_handel" -> if (button.url.isNotNullOrEmpty()) {
                openUri(button.url, null)
                pulseTrackerHelper.track(
                    TransactionMotorTracking.trackReadAboutTjmClick(
                        adId.toString(),
                        getResult()?.pulseVertical().orEmpty(),
                        isTjmActive
                    )
                )
            }
            "request_smidig_handel" -> {
                // Logged-in users request at once. After login the request adds a 1500 ms feedback
                // delay. The click is tracked immediately, whatever the login outcome.
                if (loginState.isLoggedIn()) {
                    requestSmidigBilhandel(button)
                } else view?.context?.let { context ->
                    session.showLoginDialog(context) {
                        requestSmidigBilhandel(
                            button = button,
                            delayFeedbackMs = 1500
                        )
                    }
                }
                pulseTrackerHelper.track(
                    TransactionMotorTracking.trackClickAskSellerToCreateContract(
                        adId.toString(),
                        getResult()?.pulseVertical().orEmpty()
                    )
                )
            }
            else -> if (button.url.isNotNullOrEmpty()) {
                openUri(button.url, null)
            }
        }
    }

    /**
     * The delay counts from the start of the request, so the feedback appears no earlier than
     * delayFeedbackMs after the call.
     */
    fun requestSmidigBilhandel(
        button: TjmButton,
        delayFeedbackMs: Long = 0,
    ) {
        val requestStartedAt = System.currentTimeMillis()
        val successCompletable =
            tjmBannerService.requestAccess(adId)
                .toSingleDefault(Unit)
                .flatMapCompletable {
                    // Example: delay 1500 and a request that took 400 ms leave a 1100 ms timer. A
                    // request that took 2000 ms gives -500, which is raised to 0.
                    val remainingDelay =
                        delayFeedbackMs - (System.currentTimeMillis() - requestStartedAt)
                    // Running the timer on the main thread makes the success callback run there,
                    // even with a zero delay.
                    Completable.timer(
                        remainingDelay.coerceAtLeast(0),
                        TimeUnit.MILLISECONDS,
                        AndroidSchedulers.mainThread()
                    )
                }

        successCompletable
            .subscribe(
                {
                    showTjmSuccessSnackbar(button)
                    // Reloads the motor process view so it shows the new state after the request.
                    refreshMotorProcessView()
                },
                { throwable ->
                    if (throwable is HttpException && throwable.code() == 409) {
                        // 409 CONFLICT is treated as success
                        showTjmSuccessSnackbar(button)
                        refreshMotorProcessView()
                    } else {
                        showTjmErrorSnackbar(button)
                    }
                }
            ).addTo(disposables)
    }

    /**
     * A modal takes precedence over externalUrl. A click event is sent only when the button
     * carries tracking data.
     */
    override fun contractButtonClicked(button: TjmItemModel.Button) {
        button.modal?.let {
            openContractModal(it)
        } ?: run {
            button.externalUrl?.let { openUri(it, null) }
        }

        button.tracking?.let {
            TjmTracking.createClickEvent(it)
        }?.let {
            pulseTrackerHelper.track(it)
        }
    }

    /**
     * A view event is sent only when the action carries tracking data.
     */
    fun onContractActionViewed(action: TjmContractActionModel) {
        action.tracking?.let { TjmTracking.createViewEvent(it) }?.let {
            pulseTrackerHelper.track(it)
        }
    }
    /**
     * Needs both a view and a modal. A link inside the modal opens the URI, closes the modal and
     * sends the same read-about event as the read-about button.
     */
    fun openModal(
        button: TjmButton,
        isTjmActive: Boolean
    ) {
        view?.let {
            button.modal?.let { modal ->
                pulseTrackerHelper.track(
                    TransactionMotorTracking.trackClickShowSmidigInfoModal(
                        adId.toString(),
                        getResult()?.pulseVertical().orEmpty(),
                        isTjmActive
                    )
                )
                it.renderTjmModal(modal) { link ->
                    openUri(link, null)
                    it.closeTjmModal()
                    val event =
                        TransactionMotorTracking.trackReadAboutTjmClick(
                            adId.toString(),
                            getResult()?.pulseVertical().orEmpty(),
                            isTjmActive
                        )
                    pulseTrackerHelper.track(event)
                }
            }
        }
    }

    /**
     * Buttons inside the modal go back to contractButtonClicked, so a button with its own modal
     * opens another contract modal.
     */
    fun openContractModal(
        modal: TjmModal
    ) {
        view?.let {
            it.renderContractModal(
                modal,
                { button ->
                    contractButtonClicked(button)
                },
                { url ->
                    openUri(url, null)
                }
            )
        }
    }

    /**
     * Does nothing when the page has no view with this id. Otherwise it reloads with the banner
     * data and result currently in state.
     */
    fun refreshMotorProcessView() {
        val processView: MotorSalesProcessEntryView? =
            view?.findViewById(R.id.motor_process_view)

        processView?.load(
            adId,
            state.tjmBannerData,
            state.result
        )
    }

    /**
     * Looks for the "user-profile-info" cell and takes loginId from its first content item when
     * that item's data is a Profile. Null, wrong-type and index errors while reading the cell are
     * logged and turned into null.
     */
    @Suppress("TooGenericExceptionCaught")
    fun adUserId(): String? =
        try {
            getResult()?.let { objectResults ->
                objectResults["user-profile-info"]?.let { cell ->
                    val profile: Profile? = cell.content.firstOrNull()?.data as? Profile
                    profile?.loginId
                }
            }
        } catch (error: NullPointerException) {
            NmpLog.e(this, "Null value encountered while loading Profile: $error")
            null
        } catch (error: ClassCastException) {
            NmpLog.e(this, "Invalid data type encountered while loading Profile: $error")
            null
        } catch (error: IndexOutOfBoundsException) {
            NmpLog.e(this, "List is empty while loading Profile: $error")
            null
        }

    /**
     * The disposable for the external-link open is tracked and cleared on onSave.
     */
    fun openRealestateAttributeLink(link: String) {
        view?.context?.let {
            auth.openExternalLink(
                it,
                link,
            ).also { disposable ->
                disposables.add(disposable)
            }
        }
    }

    /**
     * Returns without a view or context. Otherwise it opens the link first and then tracks the
     * click with the offer's position.
     */
    fun handleOfferClick(href: String, actionType: OfferActionType) {
        view?.takeIf { it.context != null } ?: return
        openUri(href, null)
        // Because when is used as an expression over the enum, it must list every OfferActionType,
        // so adding a value requires adding a branch here.
        val event = when (actionType) {
            OfferActionType.INSURANCE_PRIMARY,
            OfferActionType.INSURANCE_MORE_OFFERS,
            -> PersonalFinanceTracking.PF_ev02.trackPreferredInsurancePartnerOffer(
                adId,
                href,
                actionType.position,
                getResult()?.hasExtendedProfile ?: false,
                getResult()?.pulseVertical().orEmpty(),
            )

            OfferActionType.LOAN_PRIMARY, OfferActionType.LOAN_MORE_OFFERS ->
                PersonalFinanceTracking.PF_ev20.trackLoanOfferLink(
                    adId,
                    href,
                    actionType.position,
                    getResult()?.hasExtendedProfile ?: false,
                    getResult()?.pulseVertical().orEmpty(),
                )
        }
        pulseTrackerHelper.track(event)
    }

    override fun showFileDownloadErrorToast() {
        view?.context?.let {
            Toast.makeText(
                it,
                R.string.mobility_itempage_file_download_failure,
                Toast.LENGTH_LONG,
            ).show()
        }
    }

    /**
     * Always asks for the large expand button.
     */
    override fun useBigExpandButton(): Boolean = true
}
