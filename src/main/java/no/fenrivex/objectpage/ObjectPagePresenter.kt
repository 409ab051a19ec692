/*
 * Runs the item page for one ad, from loading its data through drawing it and answering user
 * actions. Loading builds one Rx chain that merges the ad's data with advertising placement
 * config. Every loaded value goes into `LegacyObjectPageState`, which outlives the view, and the
 * view is drawn from that state. `takeView` attaches a view, may restart the load and then redraws
 * from state. `dropView` cancels every running subscription. Contact, links, maps, gallery, the
 * motor transaction banner and profile access all route through this presenter, and most of these
 * actions send a Pulse tracking event before navigating.
 */
package no.fenrivex.objectpage

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.compose.material3.SnackbarDuration
import androidx.fragment.app.FragmentManager

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.companyprofile.CompanyProfileModels
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTrackingImpl
import com.oblera.nmp.companyprofile.viewmodel.CompanyProfileViewModel
import com.oblera.nmp.foundation.advertising.common.listeners.AdvertInformationButtonListener
import com.oblera.nmp.foundation.advertising.domain.model.PlacementConfigModel
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingObjectPlacementUseCase
import com.oblera.nmp.marketmodels.MarketType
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

import java.net.HttpURLConnection
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.rxSingle

import no.fenrivex.alertdialog.FinnAlertDialogBuilder
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.Flavor
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.navigation.finnflow.ResultHandler
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.profile.navigation.ProfileScreens
import no.fenrivex.android.profile.verifieduser.OpenContactVerifyUserPayload
import no.fenrivex.android.profile.verifieduser.VerificationResult
import com.oblera.nmp.foundation.search.navigation.SearchScreens
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.TrackingContext
import no.fenrivex.android.track.braze.BrazeEventTracker
import no.fenrivex.android.track.domain.CommonTracking
import no.fenrivex.android.track.domain.ObjectPageTracking
import no.fenrivex.android.track.domain.RealestateTracking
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
import no.fenrivex.jobapply.data.model.isFormTypeKnown
import no.fenrivex.jobapply.usecases.GetAllAdInfoUseCase
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.loginui.Session
import no.fenrivex.mosaic.Component
import no.fenrivex.mosaic.ComponentPresenter
import no.fenrivex.mosaic.ComponentService
import no.fenrivex.mosaic.Placeholder
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.AggregatedJobAdResponse
import no.fenrivex.nam2data.RealEstateMoreInfo
import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.objectpage.adview.NewConstructionData
import no.fenrivex.objectpage.gallery.FinnGalleryCallback
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.objectpage.motor.MotorSalesProcessEntryView
import no.fenrivex.objectpage.motor.tjm.TjmActions
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Modal
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerService
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmButton
import com.oblera.nmp.mobility.itempage.motor.tjm.api.ToastLevel
import no.fenrivex.objectpage.navigation.ObjectPageScreens
import no.fenrivex.objectpage.realestate.links.RealEstateUsefulLinksField
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.realestate.gallery.GalleryAction
import no.fenrivex.realestate.loancalculator.LoanStateData
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.realestate.page.RealestateActions
import no.fenrivex.realestate.usefulLinks.UsefulLinkData
import no.fenrivex.realestate.usefulLinks.UsefulLinksData
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.reportad.ReportTracking
import no.fenrivex.searchdata.PathMapping
import no.fenrivex.searchutils.toSearchKey
import no.fenrivex.transactionmotor.TransactionMotorTracking
import no.fenrivex.urlcommon.MutableFinnUrl
import no.fenrivex.urlcommon.MutableFinnUrlSet
import no.fenrivex.userdata.Profile
import no.fenrivex.users.ObjectPagePresenterState
import no.fenrivex.users.ObjectPageProfileLayout
import no.fenrivex.users.ObjectUserProfileService
import no.fenrivex.users.UserProfileCallback

import retrofit2.HttpException

/**
 * Holds no page data of its own: everything loaded is written to `state`, so a recreated view can
 * be redrawn without another network round trip. It implements several callback interfaces so the
 * view and its child widgets can send their clicks straight here.
 */
class ObjectPagePresenter(
    objectPageLinksFactory: ObjectPageLinksFactory,
    private val adViewDataContainer: AdViewDataContainer,
    private val compositeResultUseCase: CompositeResultUseCase,
    internal val spidInfo: SpidInfo,
    internal val loginState: LoginState,
    private val finnAuth: FinnAuth,
    private val eventCollector: EventCollector,
    private val objectUserProfileService: ObjectUserProfileService,
    private val componentService: ComponentService,
    val pulseTrackerHelper: PulseTrackerHelper,
    private val session: Session,
    private val reportTracking: ReportTracking,
    private val dialogController: FlowDialogContainerController,
    val objectPageArgs: ObjectPageArgs,
    val state: LegacyObjectPageState,
    private val brazeEventTracker: BrazeEventTracker,
    private val tjmBannerService: TjmBannerService,
    private val getAllAdInfoUseCase: GetAllAdInfoUseCase,
    internal val advertisingObjectPlacementUseCase: AdvertisingObjectPlacementUseCase,
) : Presenter<ObjectPageView>, ComponentPresenter, FinnGalleryCallback, RealestateActions,
    UserProfileCallback, TjmActions {

    /**
     * Assigned once in `init`. Its lambdas read `state` and `view` at the moment they are called,
     * so they see the latest load result and the currently attached view rather than values
     * captured at construction.
     */
    private val linksHelper: ObjectPageLinks
    /**
     * Written only by the load subscription, from the first element of the pair it receives. It
     * stays null until a load succeeds.
     */
    var advertisingPlacementConfigModel: PlacementConfigModel? = null
        private set
    /**
     * Handle to the current load. `load` disposes it before starting a new one. `takeView` treats
     * null or disposed as "no load in flight".
     */
    private var objectPageLoadDisposable: Disposable? = null
    private var verificationResult: VerificationResult? = null

    override var view: ObjectPageView? = null
    override val finnGalleryCallback: FinnGalleryCallback
        get() = this

    /**
     * A `PublishSubject`, so an observer added through `handleState` receives only values pushed
     * after it subscribes; earlier `ProfileState` values are not replayed.
     */
    private val showProfileSubject = PublishSubject.create<Boolean>()
    /**
     * Cleared in `onSave`, which `dropView` calls. `clear` cancels every subscription added so
     * far, but unlike `dispose` it leaves the container usable for subscriptions made after the
     * next `takeView`.
     */
    private val disposables = CompositeDisposable()
    /**
     * Component name mapped to the component and the container it was placed in.
     * `onComponentCreated` fills it, `loadFollowCompanyComponent` reads it and `onSave` empties
     * it, so lookups made between a drop and the view re-creating its components find nothing.
     */
    private val dynamicComponents = HashMap<String, Pair<Component, ViewGroup>>()
    val tracking by lazy { ObjectPageEventCollector(eventCollector);}

    /**
     * Does nothing when no view is attached.
     */
    val onClickBannerAdInformationButton: AdvertInformationButtonListener = object : AdvertInformationButtonListener {
        override fun onClickAdvertInformationButton() {
            view?.showBannerAdInfoBottomSheet()
        }
    }

    /**
     * `adId` and `adType` are getter-only properties with no backing field, reading
     * `objectPageArgs` and `state`, so they are already usable here even though they are declared
     * further down.
     */
    init {
        linksHelper = objectPageLinksFactory.create(
                adId = adId,
                adType = adType,
                adTitle = { state.adViewResult?.ad?.title ?: state.result?.heading ?: "" },
                addDisposable = { disposable -> disposables.add(disposable) },
                hasExtendedProfile = { state.result?.hasExtendedProfile },
                setIsAdTracked = { state.result?.isAdTracked = false },
                hasInternalApplication = { state.result?.hasInternalApplication },
                showDialog = { adId, email, adContactConfig ->
                    getFragmentManager(requireContext()).run {
                        // Shown on the activity's support fragment manager under a fixed tag. The
                        // title falls back from the ad view title to the result heading.
                        ContactDialogBottomSheetFragment.create(
                            adId = adId,
                            adTitle = state.adViewResult?.ad?.title ?: state.result?.heading,
                            email = email,
                            adContactConfig = adContactConfig,
                            vertical = PulseVerticalHelper.verticalFromAdType(adType)
                        ).show(this, "ContactDialogBottomSheetFragment")
                    }
                },
                navigateToVerifyUser = {
                    check(Flavor.fromBuildConfig() == Flavor.FINN) { "This presenter is only meant for FINN" }

                    view?.context?.let { context ->
                        getNavigator(context).set(context, ProfileScreens.VerifyUser(OpenContactVerifyUserPayload(it)))
                    }
                },
                navigateToAd = {
                    view?.context?.let { context ->
                        getNavigator(context).set(context, ObjectPageScreens.ObjectPage(it))
                    }
                },
                navigateToReportAd = {
                    view?.context?.let { context ->
                        getNavigator(context).set(context, ObjectPageScreens.ReportAd(it))
                    }
                },
                navigateToConversation = { conversation ->
                    view?.context?.let { context ->
                        getNavigator(context).set(context, conversation)
                    }
                },
                onError = { message ->
                    view?.context?.let {
                        // Errors reported by the links helper appear as a long toast, and are
                        // dropped when no view or context is attached.
                        Toast.makeText(it, message, Toast.LENGTH_LONG).show()
                    }
                }
            )

        // Loading starts at construction, before any view exists. If the result arrives while
        // detached, `handleObjectPageResult` only fills `state`, and the page is drawn later by
        // `onLoad` from `takeView`.
        load()
    }
    override fun takeView(view: ObjectPageView) {
        this.view = view
        dialogController.takeView(view)
        // Reloads only when nothing is loading and `state` holds no result, no ad view data and no
        // stored error. After a failed load, `networkError` is set, so re-attaching shows the
        // stored error with its retry action instead of loading again silently.
        if (objectPageLoadDisposable?.isDisposed != false && state.result == null &&
            state.adViewResult == null && state.networkError == null
        ) {
            load()
        }
        // Runs after a possible `load`, so a view attached to a presenter that already has data is
        // redrawn from `state` straight away.
        onLoad()
    }

    override fun dropView() {
        // This disposes everything in disposables, including the load subscription. A load still
        // running when the view is dropped is cancelled, and a later takeView starts it again.
        onSave()
        // The dialog controller is detached before `view` is cleared, mirroring the order in
        // `takeView`.
        dialogController.dropView()
        view = null
    }

    override fun hasView() = view != null

    /**
     * Resolves the hosting activity from the given context through `PresenterContext` and returns
     * its support fragment manager.
     */
    fun getFragmentManager(context: Context): FragmentManager {
        return PresenterContext.getActivity(context).supportFragmentManager
    }

    val neighborhoodProfile: NeighborhoodProfile?
        get() = state.neighborhoodProfile

    val loanData: LoanStateData?
        get() = state.loanStateData

    /**
     * The ad id is appended directly to `AppEnvironment.webServer`, with no separator added here.
     * `showError` passes this URL when the object type is unsupported.
     */
    val webUrl: String
        get() = AppEnvironment.webServer + objectPageArgs.adId

    /**
     * Kept in `state` so the gallery reopens at the same image after the view is recreated.
     */
    override var galleryPosition: Int
        get() = state.galleryPosition
        set(value) { state.galleryPosition = value }

    /**
     * Derived only from `adType`. `onLinkClick` compares it with "job" to decide on Braze
     * tracking.
     */
    val vertical: String
        get() = PulseVerticalHelper.verticalFromAdType(adType).vertical

    // Data
    val adId: Long
        get() = objectPageArgs.adId
    /**
     * Looked up on every read from the loaded result's "user-profile-info" cell; see `adUserId()`.
     */
    val adUserId: String?
        get() = adUserId()

    val result: ObjectResults?
        get() = state.result

    val adViewResult: AdViewData?
        get() = state.adViewResult

    /**
     * Set by `handleObjectPageResult` from the user visibility SDRN. `isMyOwnAd` compares it with
     * the logged-in user id.
     */
    var adLoginId: String?
        get() = state.adLoginId
        set(value) {state.adLoginId = value}
        
    /**
     * Written by `onContactInfoAccess` as the negation of the access answer.
     */
    var restrictedProfileInfo: Boolean?
        get() = state.restrictedProfileInfo
        set(value) {state.restrictedProfileInfo = value}

    /**
     * Called from `takeView` after any reload decision. It re-binds the toolbar, favourites and
     * sharing, acts on a pending verification result and redraws from saved state.
     */
    fun onLoad() {
        // setup toolbar
        view?.setupToolbar()
        view?.setupFavourites()
        setupSharing()

        verificationResult?.let {
            if (it.verified) {
                // A verified user goes straight on to the contact flow they started before
                // verification. The contact index comes from the payload and defaults to 0.
                openContact(it.payload?.contactIndex ?: 0)
            }
        }
        // Cleared whether or not the user was verified, so a later `takeView` does not open
        // contact a second time.
        verificationResult = null

        // rerender
        val result = state.result
        val adViewResult = state.adViewResult
        val networkError = state.networkError
        view?.run {
            // Render when either data source has content. Otherwise show a stored error. If there
            // is neither, nothing is drawn because the load is still pending. animate = false
            // marks this as a re-render from saved state.
            if (result?.hasContent() == true || adViewResult != null) {
                renderObjectPage(
                    result = result,
                    adViewData = adViewResult,
                    breadcrumbListData = state.breadcrumbsData,
                    newConstructionAdDetail = state.newConstructionAdDetail,
                    animate = false,
                    recommendations = state.recommendations,
                    companyProfileModels = state.companyProfileModels,
                    tjmBannerData = state.tjmBannerData,
                    tjmActions = this@ObjectPagePresenter,
                    additionalLinks = result?.additionalLinks,
                    userVisibility = state.userVisibility,
                )
            } else if (networkError != null) {
                // Reached when no data exists but an earlier load failed; uses the same error
                // display as a live failure.
                showError(networkError)
            }
        }
    }
    /**
     * Uses only the first toast at ERROR level. If there is none, or its text is null, nothing is
     * shown.
     */
    private fun showTjmErrorSnackbar(button: TjmButton) {
        val snackbar = button.toasts.find { it.level == ToastLevel.ERROR }?.text?.let { text ->
            FavoriteSnackbar.Default(
                message = text,
                type = FinnSnackbarType.Error,
                duration = SnackbarDuration.Long,
            )
        }
        if (snackbar != null) {
            view?.renderSnackbar(snackbar)
        }
    }
    /**
     * Each button is added only when the modal defines it. The message always comes from a fixed
     * string resource, while the title comes from the modal.
     */
    private fun showTjmOptInDialog(context: Context, modal: Modal) {
        val dismissButton = modal.buttons.find { it.type == TjmButton.Type.DISMISS }
        val confirmButton = modal.buttons.find { it.type == TjmButton.Type.CONFIRM }

        FinnAlertDialogBuilder(context)
            .setTitle(modal.title?.text)
            .setMessage(no.fenrivex.verticals.R.string.inform_seller_digital_purchase_contract)
            .apply {
                if (dismissButton != null) {
                    setNegativeButton(dismissButton.text) { _, _ ->
                        // Do nothing on dismis/cancel
                    }
                }

                if (confirmButton != null) {
                    // Confirming sends the modal's confirm button back through `buttonClicked`
                    // with `isTjmActive` true. Which branch runs there depends on that button's
                    // own id.
                    setPositiveButton(confirmButton.text) { _, _ ->
                        buttonClicked(button = confirmButton, isTjmActive = true)
                    }
                }
            }
            .create()
            .show()
    }

    /**
     * Mirrors the error snackbar: only the first SUCCESS toast is used, and nothing is shown
     * without one.
     */
    private fun showTjmSuccessSnackbar(button: TjmButton) {
        val snackbar = button.toasts.find { it.level == ToastLevel.SUCCESS }?.text?.let { text ->
            FavoriteSnackbar.Default(
                message = text,
                type = FinnSnackbarType.Confirmation,
                duration = SnackbarDuration.Long,
            )
        }

        if (snackbar != null) {
            view?.renderSnackbar(snackbar)
        }
    }

    /**
     * Passes the current view and both data sources from `state` to the three-argument
     * `setupSharing`, so it can be re-run after every re-attach.
     */
    fun setupSharing() {
        setupSharing(
            view,
            state.adViewResult,
            state.result
        )
    }

    /**
     * The load disposable is also inside `disposables` through `addTo`. Disposing it explicitly
     * marks it disposed, which lets `takeView` restart the load.
     */
    fun onSave() {
        dynamicComponents.clear()
        disposables.clear()
        objectPageLoadDisposable?.dispose()
    }

    // ObjectPageActions
    override fun onLinkClick(url: String, clickedView: View, trackingContext: TrackingContext?) {
        // Makes the clicked view clickable again before the link is opened.
        clickedView.isClickable = true
        openUri(url, trackingContext)
        // Braze job-apply tracking fires only when the ad type maps to the "job" vertical.
        if (vertical == "job") brazeEventTracker.clickOnJobApply()
    }

    override fun onLinkClick(url: String, clickedView: View, eventCollectedUrl: String?) {
        // The event-collector URL is tracked before navigation, and the link opens with no
        // tracking context.
        if (eventCollectedUrl != null) {
            eventCollector.track(eventCollectedUrl)
        }
        clickedView.isClickable = true
        openUri(url, null)
    }

    override fun onComponentCreated(component: Component, container: ViewGroup) {
        // A later component with the same name replaces the earlier entry.
        dynamicComponents[component.name] = component to container
    }

    override fun onExpandToggleClicked() {
        // Tracking is skipped when no view is attached.
        if (view != null) {
            pulseTrackerHelper.track(ExtendedProfileTrackingImpl.trackClickOnExpandToggle(adId))
        }
    }

    override fun useBigExpandButton(): Boolean = true

    // ComponentsActions
    override fun getComponent(url: String): Single<Component> {
        // Both `getComponent` overloads are thin pass-throughs to `componentService`.
        return componentService.getComponent(url)
    }

    override fun getComponent(url: String, params: Map<String, String>): Single<Component> {
        return componentService.getComponent(url, params)
    }

    override val navigateToLogin: () -> Unit
        get() = {
            view?.run {
                context?.let {
                    session.showLoginDialog(it)
                }
            }
        }

    /**
     * Returns false when there is no result.
     */
    fun searchTypeIsLeisureAbroad() = result?.searchType == PathMapping.realestateLeisureAbroadText

    fun shouldShowNeighborhoodProfile(): Boolean = (result?.hasNeighborhoodProfile == true)

    override fun saveLoanState(nominellrente: Number, cost: Int, period: Int, equity: Int) {
        // `LoanStateData` takes equity before period, so the arguments are passed in a different
        // order than they arrive.
        state.loanStateData = LoanStateData(nominellrente, cost, equity, period)
    }

    fun load() {
        // Cancels any earlier load so that only one result can reach `handleObjectPageResult` at a
        // time.
        objectPageLoadDisposable?.dispose()

        val objectPageLoadObservable = compositeResultUseCase.createCompositeResultObservable(
            objectPageArgs.adId, objectPageArgs.url.toString(), adType, state.isTjmBannerEnabled
        ).flatMap {
            // rxSingle bridges the suspending PlacementConfigLoader into the Rx chain. Its Pair
            // carries the placement config first and the CompositeResult second.
            rxSingle { PlacementConfigLoader(this@ObjectPagePresenter).load(this, it) }
        }.observeOn(AndroidSchedulers.mainThread())

        // The same subscription is stored here for `takeView`'s check and added to `disposables`,
        // so `dropView` cancels it.
        objectPageLoadDisposable =
            objectPageLoadObservable.subscribe({
                this@ObjectPagePresenter.advertisingPlacementConfigModel = it.first
                val objectPageResult = it.second

                // A failure while applying the result is shown like a network error and reported
                // through `AssertUtils`, instead of escaping from the subscriber.
                try {
                    handleObjectPageResult(objectPageResult)
                } catch (e: Exception) {
                    makeErrorAndShow(e)
                    AssertUtils.sendException(e)
                }
            }, {
                // Load failures are stored in `state` through `makeErrorAndShow`, which stops
                // `takeView` from reloading automatically.
                makeErrorAndShow(it)
                AssertUtils.sendException(it)
            }).addTo(disposables)
    }

    /**
     * Writes every loaded value to `state` and pushes to the container's subjects before
     * rendering, so an `onLoad` re-render later sees the same data. It then draws the page and
     * sends the page-view event, both only while a view is attached.
     */
    private fun handleObjectPageResult(objectPageResult: CompositeResult) {
        state.result = objectPageResult.objectResults
        // Keeps the text after the last colon. For example, "sdrn:a:user:42" gives "42". A value
        // with no colon is kept whole, and it is null when there is no visibility data or SDRN.
        state.adLoginId = objectPageResult.userVisibility?.sdrn?.substringAfterLast(":")

        // The favourites vertical is updated only for a known market type.
        objectPageResult.objectResults?.vertical?.let { vertical ->
            if (vertical != MarketType.UNKNOWN.value) {
                view?.updateFavoriteVertical(objectPageResult.objectResults.pulseVertical())
            }
        }

        // Listeners on `adViewResultSubject` receive either the data or a completion with no
        // value, never both from one call here.
        objectPageResult.adViewData?.let { adViewData ->
            state.adViewResult = adViewData
            adViewDataContainer.adViewResultSubject.onSuccess(adViewData)
        } ?: run {
            state.adViewResult = null
            adViewDataContainer.adViewResultSubject.onComplete()
        }

        // New construction
        objectPageResult.newConstructionAdDetail?.let {
            state.newConstructionAdDetail = it
            adViewDataContainer.newConstructionSubject.onSuccess(
                NewConstructionData(
                    adDetail = it,
                    adViewData = objectPageResult.adViewData,
                    neighborhoodProfile = objectPageResult.neighborhoodProfile,
                )
            )
        } ?: run {
            state.newConstructionAdDetail = null
            adViewDataContainer.newConstructionSubject.onComplete()
        }

        state.breadcrumbsData = objectPageResult.breadcrumbListData
        state.companyProfileModels = objectPageResult.companyProfileModels

        // First non-null of the result's flag and the ad view flag; false when both are missing.
        this.state.isDisposed = objectPageResult.objectResults?.isDisposed ?: objectPageResult.adViewData?.ad?.isDisposed ?: false
        state.shippingInfo = objectPageResult.shippingInfo
        state.userVisibility = objectPageResult.userVisibility
        this.result?.let {
            // Origin-screen tracking is gated by a flag stored on the result object, so `onLoad`
            // redraws do not repeat it. The links helper's `setIsAdTracked` callback can set the
            // flag back to false.
            if (!it.isAdTracked) {
                tracking.trackOriginScreen(adId, adType, objectPageArgs.eventParams)
                this.result?.isAdTracked = true
            }
        }
        state.tjmBannerData = objectPageResult.tjmBannerData
        view?.run {
            // Unlike `onLoad`, this render animates and passes `realestateData` with its actions.
            // That data is not written to `state`, so it is available only on this path.
            renderObjectPage(
                result = objectPageResult.objectResults,
                adViewData = objectPageResult.adViewData,
                breadcrumbListData = state.breadcrumbsData,
                newConstructionAdDetail = state.newConstructionAdDetail,
                animate = true,
                companyProfileModels = state.companyProfileModels,
                realestateData = objectPageResult.realestateData,
                realestateActions = this@ObjectPagePresenter,
                tjmBannerData = state.tjmBannerData,
                tjmActions = this@ObjectPagePresenter,
                additionalLinks = this@ObjectPagePresenter.state.result?.additionalLinks,
                userVisibility = objectPageResult.userVisibility,
            )
        }
        // The page-view event is only sent with a view attached. A result that arrives while
        // detached is stored but not tracked here.
        if (view != null) {
            val currentAdViewResult = adViewResult
            // The source name is used only for aggregated job ads, and is "" otherwise.
            val originName =
                if (currentAdViewResult?.ad is AggregatedJobAdResponse) (currentAdViewResult.ad as AggregatedJobAdResponse).source?.name.orEmpty() else ""
            val adId = adId.toString()
            // Shadows the property: prefers the result's ad type, then the ad view type, then "".
            val adType =
                result?.adType
                    ?: currentAdViewResult?.ad?.adViewType
                    ?: ""

            val title = objectPageResult.objectResults?.heading ?: (objectPageResult.adViewData?.ad?.title ?: "")
            // Prefers the result's Pulse vertical. Otherwise it derives one from the ad view type.
            val vertical = objectPageResult.objectResults?.pulseVertical() ?: PulseVerticalHelper.verticalFromAdType(objectPageResult.adViewData?.ad?.adViewType)
            val hasExtendedProfile = objectPageResult.objectResults?.hasExtendedProfile ?: false
            val hasInternalApplication = objectPageResult.objectResults?.hasInternalApplication ?: false
            val adDisposed = state.isDisposed

            // Lists which company profile modules exist. Both models present gives ["sold-module",
            // "content-module"], and neither gives an empty list.
            val companyProfileList = arrayListOf<String>().apply {
                state.companyProfileModels?.let { profileModel ->
                    profileModel.brandProfileModel?.let {add("sold-module")}
                    profileModel.contentModel?.let {add("content-module")}
                }
            }

            val pulseEvent = ObjectPageTracking.trackViewObjectPage(
                adType = adType,
                adId = adId,
                vertical = vertical,
                adName = title,
                hasExtendedProfile = hasExtendedProfile,
                hasInternalApplication = hasInternalApplication,
                sourceName = originName,
                isDisposed = adDisposed,
                companyProfileModules = companyProfileList,
            )
            pulseTrackerHelper.track(pulseEvent)
        }
    }

    override fun scrollPage(start: Int, end: Int) {
        // Passes straight through to the view, and does nothing when detached.
        view?.scrollPage(start, end)
    }

    /**
     * Prefers the result's "realestate-useful-links" cell. When a result exists, the function
     * returns from inside `run`, so the ad view branch runs only when `result` is null.
     */
    fun createUsefulLinksData(companyProfileModels: CompanyProfileModels?): UsefulLinksData? {
        this.result?.run {
            val usefulLinksCellContent = this.get("realestate-useful-links").let {
                // A result without the cell yields null immediately, without checking the ad view
                // data.
                if (it == null) return null
                // Expects at least one content entry whose data is a `RealEstateUsefulLinksField`.
                it.content.first().data as RealEstateUsefulLinksField
            }

            // Agency falls back from the basic profile to the extended profile, and then to "".
            val agency = companyProfileModels?.basicProfileModel?.agency
                ?: companyProfileModels?.extendedProfileModel?.agency
                ?: ""

            return UsefulLinksData(
                usefulLinksCellContent.links.map { usefulLink ->
                    UsefulLinkData(
                        title = usefulLink.title,
                        url = usefulLink.uri,
                        isExternal = usefulLink.isExternal
                    )
                },
                adId = this.adId.toString(),
                agency = agency,
                hasExtendedProfile = this.hasExtendedProfile
            )
        } ?: this.adViewResult?.let { adViewResultFromGraphQL ->
            val moreInfo = adViewResultFromGraphQL.ad as? RealEstateMoreInfo
            // Null when the ad is not `RealEstateMoreInfo` or has no links, in which case the list
            // below becomes empty.
            val moreLinks = moreInfo?.moreInfoLinks

            return UsefulLinksData(
                links = moreLinks?.mapNotNull { usefulLink ->
                    val title = usefulLink.title
                    val uri = usefulLink.uri
                    // A link missing either its title or its URI is dropped from the list rather
                    // than included with blanks.
                    UsefulLinkData(
                        title = title ?: return@mapNotNull null,
                        url = uri ?: return@mapNotNull null,
                    )
                } ?: listOf(),
                adId = adViewResultFromGraphQL.meta.adId.toString(),
                agency = companyProfileModels?.basicProfileModel?.agency
                    ?: companyProfileModels?.extendedProfileModel?.agency
                    ?: "",
            )
        }
        // Reached only when both the result and the ad view data are null.
        return null
    }


    /**
     * Built anew on every read from the current state. The callbacks wrap this presenter, so
     * actions taken in the company profile route back through the presenter's open and navigate
     * methods.
     */
    val companyProfileViewModel: CompanyProfileViewModel
        get() {
            val adId = objectPageArgs.adId
            return CompanyProfileViewModel.buildCompanyProfileViewModel(
                adId = adId,
                pulseVertical = result?.pulseVertical().orEmpty(),
                pulseTrackerHelper = pulseTrackerHelper,
                companyProfileModels = state.companyProfileModels,
                openExternalUrl = CompanyProfileOpenExternalLink(finnAuth),
                openPhoneNumber = CompanyProfileOpenPhoneNumber(this),
                trackGoToHomePage = { tracking.trackGotoHomepage(adId) },
                openUri = CompanyProfileOpenUri(this),
                openContact = CompanyProfileOpenContact(this),
                navigate = CompanyProfileNavigate(this),
            )
        }

    override fun navigate(destination: NavigationDestination) {
        // Ignored when no view or context is attached.
        view?.context?.let {
            getNavigator(it).set(it, destination)
        }
    }

    private fun makeErrorAndShow(throwable: Throwable) {
        // The error is kept in `state` so a later `takeView` shows it again rather than reloading.
        val networkError = NetworkError(throwable)
        state.networkError = networkError

        showError(networkError)
    }

    internal fun showError(networkError: NetworkError) {
        view?.let { v ->
            if (networkError.code == HttpURLConnection.HTTP_NOT_IMPLEMENTED) {
                v.showUnsupportedObjectError(webUrl, networkError.code)
            } else {
                v.showNetworkError(networkError, ::load, v.getProgressBar(), v.emptyStateLayout)
            }
        }
    }

    fun openAd(adId: Long) {
        view?.context?.let {
            getNavigator(it).set(it, ObjectPageScreens.ObjectPage(adId))
        }
    }

    override fun openPhoneNumber(number: String) {
        view?.context?.let {
            // The number is round-tripped through `Uri` before going into the dialog state, along
            // with fixed "n/a" values and false.
            val uriAsString = Uri.parse(number).toString()
            dialogController.showDialog(
                context = it,
                initialState = PhoneIntentDialog.PhoneIntentDialogState(
                    uriAsString,
                    adId.toString(),
                    result?.pulseVertical(),
                    "n/a",
                    "n/a",
                    false,
                ),
            )
        }
    }

    override fun openContact(contactIndex: Int) {
        view?.context?.let {

            // A logged-out user is asked to log in first. The own-ad check and contact then run in
            // the login callback, against the `adLoginId` in effect at that time.
            if (!loginState.isLoggedIn) {
                session.showLoginDialog(it) {
                    if (isMyOwnAd(adLoginId)) {
                        view?.run {
                            // On the user's own ad the send-message button is hidden and a toast
                            // explains why; no contact flow is started.
                            findViewById<Button>(no.fenrivex.user.R.id.object_page_send_message_button)?.visibility = View.GONE
                            Toast.makeText(context, context.getString(com.oblera.nmp.sharedobjectpage.R.string.failed_send_message_to_yourself), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        view?.context?.let {
                            linksHelper.openContact(spidInfo, contactIndex)
                        }
                    }
                }
            } else {
                if (isMyOwnAd(adLoginId)) {
                    view?.run {
                        findViewById<Button>(no.fenrivex.user.R.id.object_page_send_message_button)?.visibility = View.GONE
                        Toast.makeText(context, context.getString(com.oblera.nmp.sharedobjectpage.R.string.failed_send_message_to_yourself), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    view?.context?.let {
                        linksHelper.openContact(spidInfo, contactIndex)
                    }
                }
            }
        }
    }

    fun openLogoUrl(url: String) {
        view?.run {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // `safeStartActivity` is used for the external intents here, in the map and video
            // methods, and for the prospect and homepage links.
            ActivityUtils.safeStartActivity(context, intent)
        }
    }

    /**
     * The realestate page's map opens with the pin shown, at the pin zoom level.
     */
    override fun openMap(latitude: Double, longitude: Double, name: String, external: Boolean, adId: Long) {
        // Uses the default zoom and the pin. The presenter's own `adId` is used for tracking in
        // the overload.
        openMap(ObjectMapTileFactory.DEFAULT_ZOOMLEVEL, latitude, longitude, name, external, true)
    }

    fun openMap(
        zoomLevel: Int,
        latitude: Double,
        longitude: Double,
        name: String,
        external: Boolean,
        showPin: Boolean,
    ) {
        val view = view ?: return
        // Does nothing when detached or before any data has loaded, so the tracking event always
        // has data to read.
        if (result == null && adViewResult == null) return

        val hasExtendedProfile = result?.hasExtendedProfile ?: false
        // Prefers the result's Pulse vertical, otherwise derives one from the ad view type.
        val vertical = result?.pulseVertical() ?: PulseVerticalHelper.verticalFromAdType(adViewResult?.ad?.adViewType)

        val event = CommonTracking.trackViewMap(adId, hasExtendedProfile, vertical)
        pulseTrackerHelper.track(event)

        openMap(zoomLevel, latitude, longitude, name, external, showPin, view)
    }

    private fun openMap(
        zoomLevel: Int,
        latitude: Double,
        longitude: Double,
        name: String,
        isExternal: Boolean,
        shouldShowPin: Boolean,
        view: ObjectPageView
    ) {
        // External maps go to another app through a geo URI. Internal maps navigate to the app's
        // POI map screen.
        if (isExternal) openExternalMap(latitude, longitude, name, view)
        else openInternalMap(zoomLevel, latitude, longitude, name, shouldShowPin)
    }

    private fun openExternalMap(latitude: Double, longitude: Double, name: String, view: ObjectPageView) {
        // For example, 59.9, 10.7 and name "A B" give "geo:59.9,10.7?q=59.9,10.7(A%20B)". Only the
        // name is encoded.
        val mapUri = "geo:$latitude,$longitude?q=$latitude,$longitude(${Uri.encode(name)})"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(mapUri))
        ActivityUtils.safeStartActivity(view.context, intent)
    }

    private fun openInternalMap(
        zoomLevel: Int,
        latitude: Double,
        longitude: Double,
        address: String,
        shouldShowPin: Boolean
    ) {
        view?.context?.let {
            // The title falls back from the ad view title to the result heading and then to "".
            // The vertical comes from the ad view type only.
            val title = state.adViewResult?.ad?.title ?: state.result?.heading ?: ""
            val adViewType = state.adViewResult?.ad?.adViewType
            val vertical = PulseVerticalHelper.verticalFromAdType(adViewType)
            getNavigator(it).set(
                it,
                GlobalScreens.PoiMap(
                    zoomLevel,
                    latitude,
                    longitude,
                    address,
                    title,
                    shouldShowPin,
                    vertical.vertical,
                    vertical.subVertical
                )
            )
        }
    }

    fun openVideo(url: String) {
        view?.run {
            ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    fun openWrappingButton(value: String) {
        view?.run {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(value))
            ActivityUtils.safeStartActivity(context, intent)
        }
    }

    fun openSearch(finnUrlSet: MutableFinnUrlSet) {
        view?.context?.let {
            // The links helper runs with the context as its receiver.
            with(it) { linksHelper.openSearch(finnUrlSet) }
        }
    }

    fun openOrderProspect(prospect: String) {
        view?.run {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(prospect))
            ActivityUtils.safeStartActivity(context, intent)
        }
    }

    fun openCompanyHomepage(homepage: String) {
        view?.run {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(homepage))
            ActivityUtils.safeStartActivity(context, intent)
        }
    }

    override fun openReportAdScreen(adId: Long) {
        // Tracks with the `adId` argument, and only while a view is attached.
        if (view != null) {
            reportTracking.trackClickOnReportAnAd(
                adId = adId,
                vertical = result?.pulseVertical().orEmpty(),
            )
        }

        view?.context?.let {
            with(it) { linksHelper.openReportScreen(spidInfo) }
        }
    }

    override fun openUri(uri: String?, trackingContext: TrackingContext?) {
        // Opening any URI requires login. A logged-out user sees the login dialog and the URI
        // opens from its callback. Login here is read from `spidInfo`, while `openContact` and
        // `buttonClicked` read `loginState`.
        view?.let { view ->
            val openUriFunction = {
                view.context?.let {
                    with(it) { linksHelper.openUri(uri, trackingContext, spidInfo, finnAuth) }
                }
            }
            if (!spidInfo.isLoggedIn) {
                session.showLoginDialog(view.context) {
                    openUriFunction()
                }
            } else {
                openUriFunction()
            }
        }
    }

    fun trackClickViewCompleteListing(url: String) {
        // Both completed-listing tracking methods treat a missing result as having no extended
        // profile and an empty vertical.
        val hasExtendedProfile = result?.hasExtendedProfile ?: false
        pulseTrackerHelper.track(
            RealestateTracking.trackClickViewCompleteListing(
                adId,
                url,
                hasExtendedProfile,
                result?.pulseVertical().orEmpty()
            )
        )
    }

    fun trackOrderCompleteListing(url: String) {
        val hasExtendedProfile = result?.hasExtendedProfile ?: false
        pulseTrackerHelper.track(
            RealestateTracking.trackOrderCompleteListing(
                adId,
                url,
                hasExtendedProfile,
                result?.pulseVertical().orEmpty()
            )
        )
    }

    internal fun loadFollowCompanyComponent(url: String, componentId: String, adId: String) {
        // Only a registered component that is a `Placeholder` fetches into its stored container.
        // Otherwise the call has no effect.
        val followCompanyLayout = dynamicComponents[componentId]
        val params = mapOf("adId" to adId)
        val components = getComponent(url, params)

        (followCompanyLayout?.first as? Placeholder)?.fetchComponent(
            url,
            followCompanyLayout.second,
            components
        )
    }

    @ResultHandler
    fun onVerificationComplete(callback: VerificationResult) {
        verificationResult = callback
    }

    override fun openFullscreenGallery(galleryData: List<GalleryData>, position: Int) {
        // The gallery event is tracked even when no view is attached; navigation is not.
        pulseTrackerHelper.track(
            UserTracking.trackOpenImageGalleryEvent(
                adId.toString(),
                result?.pulseVertical().orEmpty()
            )
        )
        view?.context?.let {
            getNavigator(it).set(
                it,
                ObjectPageScreens.FullscreenGallery(galleryData, position)
            )
        }
    }

    override fun onGalleryAction(
        action: GalleryAction,
        viewingUrl: String?,
        videoUrl: String?,
        floorPlans: List<GalleryData>,
        galleryData: List<GalleryData>
    ) {
        // Video and viewing actions do nothing without their URL. Floor plans open the fullscreen
        // gallery at the first image.
        when (action) {
            GalleryAction.VIDEO -> videoUrl?.let { openVideo(it) }
            GalleryAction.VIEWING -> viewingUrl?.let { openUri(it, null) }
            GalleryAction.FLOOR_PLAN -> openFloorPlans(floorPlans)
        }
    }

    override fun openFloorPlans(galleryData: List<GalleryData>) {
        openFullscreenGallery(galleryData, 0)
    }

    @SuppressLint("CommitTransaction")
    override val showProfile: (String) -> Unit =
        { userSdrn -> if (userSdrn.isNotNullOrEmpty()) view?.context?.let { getNavigator(it).set(it, ProfileScreens.UserPublicProfile(userSdrn)) } }

    override val showPublicFeedbacks: (String) -> Unit =
        { userSdrn -> view?.context?.let { getNavigator(it).set(it, ProfileScreens.UserPublicProfile(userSdrn)) } }

    fun isMyOwnAd(adLoginId: String?): Boolean {
        // Compares the logged-in user id, as text, with the ad's login id. A null `adLoginId`
        // gives false.
        return spidInfo.finnUserId.toString() == adLoginId
    }

    override fun onJobApplyButtonClick(url: String, clickedView: View, trackingContext: TrackingContext?){
        // The native form is considered only for apply URLs while the JEA native flow feature is
        // on. Every other case opens the link as usual.
        if (isApplyForJobUrl(url) && Feature.JEA_NATIVE_FLOW.isSupported()) {
            checkIfNativeFormHasAllData(url, clickedView, trackingContext)
        } else {
            onLinkClick(url, clickedView, trackingContext)
        }
    }

    private fun isApplyForJobUrl(url: String?): Boolean {
        // A plain substring test on "job/apply". Null gives false.
        url?.let {
            if (it.contains("job/apply")) {
                return true
            }
        }
        return false
    }

    // Opens the native apply form when its form type is known, otherwise falls back to the link
    private fun checkIfNativeFormHasAllData(url: String, clickedView: View, trackingContext: TrackingContext?){
        // Each call starts its own scope on the main dispatcher, and the use case runs on IO.
        // `Result` is either success or failure, so exactly one of the two branches below acts.
        CoroutineScope(Job() + Dispatchers.Main).launch {
            val result = withContext(Dispatchers.IO) { getAllAdInfoUseCase.invoke(adId.toString()) }
            if (result.isSuccess) {
                val model = result.getOrNull()
                if (model != null) {
                    if(model.formInfo?.formType?.isFormTypeKnown() != null)
                        navigateToNativeForm()
                    else{
                        onLinkClick(url, clickedView, trackingContext)
                    }
                } else {
                    onLinkClick(url, clickedView, trackingContext)
                }
            }
            // A failed lookup falls back to opening the link.
            if (result.exceptionOrNull() != null) {
                onLinkClick(url, clickedView, trackingContext)
            }
        }
    }

    private fun navigateToNativeForm(){
        // Posting defers navigation to a later main-loop pass. The view is read at that time, so
        // nothing happens if it was dropped in between.
        Handler(Looper.getMainLooper()).post{
            view?.run {
                getNavigator(context).set(context, GlobalScreens.JobApply(adId))
            }
        }
    }

    fun buildEventCollectorUrl(category: String): MutableFinnUrl {
        // For example, category "share" and ad 123 give webServer + "ec/AD/share?finnkode=123".
        return MutableFinnUrl("${AppEnvironment.webServer}ec/AD/$category?finnkode=${objectPageArgs.adId}")
    }

    fun watchDisposable(disposable: Disposable) {
        // Subscriptions handed in here are cancelled together with the presenter's own ones in
        // `onSave`.
        disposables.add(disposable)
    }

    fun setRecommendations(recommendations: DiscoveryResult) {
        // Only stored. The recommendations appear on the next `onLoad` render, which passes them
        // to the view.
        this.state.recommendations = recommendations
    }

    val adType: String
        get() = state.adType

    fun isLoggedIn(observer: (Boolean) -> Unit) {
        // Errors are logged at debug level. The subscription is cancelled on `dropView`, so
        // callers must register again after re-attach.
        disposables.add(loginState.isLoggedInObservableOnMain()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { observer(it) },
                { NmpLog.d(this, it) }
            )
        )
    }

    fun handleState(state: ObjectPagePresenterState) {
        // `ProfileState` pushes a value to current observers, and `ObserveProfileState` subscribes
        // a new observer that sees only later values. `RequestContactInfoAccess` starts a request
        // only while a view is attached.
        when (state) {
            is ObjectPagePresenterState.ProfileState -> showProfileSubject.onNext(state.showProfile)

            is ObjectPagePresenterState.ObserveProfileState -> disposables.add(showProfileSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { state.observer(it) },
                    { NmpLog.d(this, it) }
                )
            )

            is ObjectPagePresenterState.RequestContactInfoAccess -> {
                view?.run {
                    getContactInfoAccess()
                }
            }
        }
    }

    private fun getContactInfoAccess() {
        // Access is granted only when the raw body is the JSON string "ALLOW", including its
        // quotes. On error the default argument applies, so the profile is shown without
        // restriction.
        objectUserProfileService.getContactInfoAccess(spidInfo.finnUserId, adId.toString())
            .subscribe(
                { response -> onContactInfoAccess(response == "\"ALLOW\"") },
                { onContactInfoAccess()}
            ).let { watchDisposable(it) }
    }

    private fun onContactInfoAccess(success: Boolean = true) {
        // Updates the stored flag and the identity view, then pushes `ProfileState(true)`, so
        // profile observers show the profile whatever the answer was.
        restrictedProfileInfo = !success
        view?.findViewById<ObjectPageProfileLayout>(no.fenrivex.user.R.id.object_page_profile)?.let {
            it.identityView.restrictedProfileInfo = !success
            it.identityView.updateView()
        }

        handleState(ObjectPagePresenterState.ProfileState(true))
    }

    fun trackReleastateBannerClick() {
        pulseTrackerHelper.track(
            RealestateTracking.trackContentModuleBannerButtonClick(
                adId.toString(),
                result?.pulseVertical().orEmpty()
            )
        )
    }

    override fun trackClickInImageCarousel() {
        // Prefers the result's Pulse vertical, then one derived from the ad view type, and finally
        // an empty vertical.
        val vertical = this.result?.pulseVertical() ?: this.adViewResult?.ad?.adViewType?.let{
            PulseVerticalHelper.verticalFromAdType(it)
        } ?: PulseVertical("")
        pulseTrackerHelper.track(
            UserTracking.trackClickInImageCarousel(
                adId.toString(),
                vertical = vertical
            )
        )
    }

    override fun navigateToResultPage(searchKeyString: String?, searchParameters: Map<String, List<String>>) {
        // Does nothing when the string cannot be turned into a search key.
        searchKeyString.toSearchKey()?.let { key ->
            view?.context?.let {
                getNavigator(it).set(it, SearchScreens.SearchList(searchParameters, key, null, null, false))
            }
        }
    }

    override fun trackTjmBannerShown(isTjmActive: Boolean) {
        pulseTrackerHelper.track(
            TransactionMotorTracking.trackTjmBannerShown(adId.toString(), result?.pulseVertical().orEmpty(), isTjmActive)
        )
    }

    override fun buttonClicked(button: TjmButton, isTjmActive: Boolean) {
        // Dispatches on the button id. Unknown ids just open their URL, if they have one.
        when (button.id) {
            "use_smidig_handel",
            "use_smidig_handel_secondary",
            -> {
                if (button.url.isNotNullOrEmpty()) {
                    // In the challenger experiment the opt-in dialog is shown first, and only when
                    // both a context and a modal exist. Otherwise the URL opens directly. The
                    // click is tracked either way.
                    if (Feature.TJM_EXPERIMENT_REQUEST_CONTRACT_ACCESS_VERSION_CHALLENGER.isSupported()) {
                        val context = view?.context
                        val modal = button.modal
                        if (context != null && modal != null) {
                            showTjmOptInDialog(context, modal)
                        }
                    } else {
                        openUri(button.url, null)
                    }

                    pulseTrackerHelper.track(
                        TransactionMotorTracking.trackUseTjmClick(
                            adId.toString(),
                            result?.pulseVertical().orEmpty(),
                            isTjmActive
                        )
                    )
                }
            }

            "request_smidig_handel" -> {
                // The click is tracked at once, even before a logged-out user finishes logging in.
                if (loginState.isLoggedIn) {
                    requestSmidigBilhandel(button)
                } else {
                    view?.context?.let {
                        session.showLoginDialog(it) {
                            // After a fresh login, feedback waits at least 1500 ms from the
                            // request start.
                            requestSmidigBilhandel(button, 1500L)
                        }
                    }
                }

                pulseTrackerHelper.track(
                    TransactionMotorTracking.trackClickAskSellerToCreateContract(
                        adId.toString(),
                        result?.pulseVertical().orEmpty(),
                    )
                )
            }

            "read_about_smidig_handel" -> {
                if (button.url.isNotNullOrEmpty()) {
                    openUri(button.url, null)
                    pulseTrackerHelper.track(
                        TransactionMotorTracking.trackReadAboutTjmClick(
                            adId.toString(),
                            result?.pulseVertical().orEmpty(),
                            isTjmActive
                        )
                    )
                }
            }

            "more_info_smidig_handel" -> openModal(button, isTjmActive)

            "send_message_with_smidig",
            "send_message_without_smidig" -> openContact(0)

            else -> {
                if (button.url.isNotNullOrEmpty()) openUri(button.url, null)
            }
        }
    }

    /**
     * Sends the access request and then waits on the main thread for whatever is left of
     * `delayFeedbackMs`. With 1500 and a 400 ms request, it waits 1100 ms; with a 2000 ms request,
     * it waits 0. The success handlers therefore run on the main thread.
     */
    private fun requestSmidigBilhandel(button: TjmButton, delayFeedbackMs: Long = 0L) {
        val start = System.currentTimeMillis()
        tjmBannerService
            .requestAccess(adId)
            .toSingleDefault(Unit)
            .flatMapCompletable {
                // Feedback is shown no earlier than delayFeedbackMs after the request started
                val elapsed = System.currentTimeMillis() - start
                val remaining = (delayFeedbackMs - elapsed).coerceAtLeast(0)
                Completable.timer(remaining, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            }
            .subscribe(
                {
                    showTjmSuccessSnackbar(button)
                    refreshMotorProcessView()
                },
                { throwable ->
                    // CONFLICT where you trying to create duplicate permission but it is done and that is ok
                    if (throwable is HttpException && throwable.code() == 409) {
                        showTjmSuccessSnackbar(button)
                        refreshMotorProcessView()
                    } else {
                        showTjmErrorSnackbar(button)
                    }
                },
            )
            .addTo(disposables)
    }

    /**
     * Runs only while a view is attached and the button carries a modal. Choosing a link in the
     * modal opens it, closes the modal and tracks a read-about click.
     */
    private fun openModal(button: TjmButton, isTjmActive: Boolean) = view?.run {
        val modal = button.modal
        if (modal != null) {
            pulseTrackerHelper.track(
                TransactionMotorTracking.trackClickShowSmidigInfoModal(
                    adId.toString(),
                    result?.pulseVertical().orEmpty(),
                    isTjmActive
                )
            )
            renderTjmModal(modal) { buttonUrl ->
                openUri(buttonUrl, null)
                closeTjmModal()
                pulseTrackerHelper.track(
                    TransactionMotorTracking.trackReadAboutTjmClick(
                        adId.toString(),
                        result?.pulseVertical().orEmpty(),
                        isTjmActive
                    )
                )
            }
        }
    }

    private fun refreshMotorProcessView() {
        // Reloads the motor sales-process view, if present, with the current banner data and
        // result from `state`.
        view?.findViewById<MotorSalesProcessEntryView>(no.fenrivex.verticals.R.id.motor_process_view)?.load(adId, state.tjmBannerData, state.result)
    }
    /**
     * Returns the login id of the first "user-profile-info" content entry when its data is a
     * `Profile`. It is null without a result, the cell, content or profile data. The listed
     * exceptions are logged and also yield null.
     */
    private fun adUserId(): String? {
        try {
            state.result?.run {
                val loginProfileCellContent = this.get("user-profile-info")
                if (loginProfileCellContent != null) {
                    val profileData: Profile? = loginProfileCellContent.content.firstOrNull()?.data as? Profile

                    return profileData?.loginId
                }
            }
        } catch (nullPointerException: NullPointerException) {
            NmpLog.e(
                this,
                "Null value encountered while loading Profile: ${nullPointerException}"
            )
        } catch (classCastException: ClassCastException) {
            NmpLog.e(
                this,
                "Invalid data type encountered while loading Profile: $classCastException"
            )
        } catch (indexOutOfBoundsException: IndexOutOfBoundsException) {
            NmpLog.e(this, "List is empty while loading Profile: $indexOutOfBoundsException")
        }

        return null
    }

    fun openRealestateAttributeLink(link: String) {
        view?.context?.let {
            // The returned disposable is kept so `dropView` can cancel the external-link work.
            disposables.add(finnAuth.openExternalLink(it, link))
        }
    }

    override fun showFileDownloadErrorToast() {
        view?.context?.let {
            // Shows a long toast only while a view with a context is attached.
            Toast.makeText(it, no.fenrivex.verticals.R.string.file_download_failure, Toast.LENGTH_LONG).show()
        }
    }
}
