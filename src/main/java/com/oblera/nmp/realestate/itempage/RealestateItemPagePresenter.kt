/*
 * Drives the real-estate object page. On construction it starts a load that pairs the object
 * result with an advertising placement config, copies each part into the shared
 * RealestateItemPageState, and renders it through whichever RealestateItemPageView is attached at
 * that moment. The view comes and goes through takeView and dropView. State outlives detachment,
 * so onLoad can redraw cached data or a stored error without reloading, while dropView cancels
 * subscriptions and forgets dynamic components. Page actions such as links, maps, galleries,
 * contact, reporting and login-gated URIs become navigator destinations, external intents, dialogs
 * or ObjectPageLinks calls, many of them paired with a Pulse tracking event. Nearly every action
 * reads view?.context and does nothing while no view is attached.
 */
package com.oblera.nmp.realestate.itempage

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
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
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import com.oblera.nmp.realestate.itempage.adview.NewConstructionData
import com.oblera.nmp.realestate.itempage.links.RealEstateUsefulLinksField
import com.oblera.nmp.realestate.itempage.overview.model.Tab
import com.oblera.nmp.realestate.itempage.results.ObjectResults
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageEventCollector
import com.oblera.nmp.sharedobjectpage.ObjectPageLinks
import com.oblera.nmp.sharedobjectpage.ObjectPageLinksFactory
import com.oblera.nmp.sharedobjectpage.PhoneIntentDialog
import com.oblera.nmp.sharedobjectpage.contactdialog.ContactDialogBottomSheetFragment
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.rx2.rxSingle
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Flavor
import no.fenrivex.android.auth.Auth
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
import no.fenrivex.android.track.domain.RealestateTracking
import no.fenrivex.android.track.domain.UserTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.android.ui.widget.result.showNetworkError
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.authdata.LoginState
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.loginui.Session
import no.fenrivex.mosaic.Component
import no.fenrivex.mosaic.ComponentPresenter
import no.fenrivex.mosaic.ComponentService
import no.fenrivex.mosaic.Placeholder
import no.fenrivex.nam2data.AdViewData
import no.fenrivex.nam2data.AggregatedJobAdResponse
import no.fenrivex.nam2data.RealEstateMoreInfo
import no.fenrivex.objectpage.gallery.FinnGalleryCallback
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.realestate.gallery.GalleryAction
import no.fenrivex.realestate.loancalculator.LoanStateData
import no.fenrivex.realestate.neighborhoodprofile.NeighborhoodProfile
import no.fenrivex.realestate.page.RealestateActions
import no.fenrivex.realestate.page.RealestateData
import no.fenrivex.realestate.usefulLinks.UsefulLinkData
import no.fenrivex.realestate.usefulLinks.UsefulLinksData
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.reportad.ReportAdHelper
import no.fenrivex.reportad.ReportTracking
import no.fenrivex.searchdata.PathMapping
import no.fenrivex.searchutils.toSearchKey
import no.fenrivex.urlcommon.MutableFinnUrl
import no.fenrivex.urlcommon.MutableFinnUrlSet
import no.fenrivex.userdata.Profile
import no.fenrivex.users.ObjectPagePresenterState
import no.fenrivex.users.ObjectPageProfileLayout
import no.fenrivex.users.ObjectUserProfileService
import no.fenrivex.users.UserProfileCallback

/**
 * Implements several callback interfaces at once, so the view, the gallery, company-profile
 * widgets and profile components all call back into this one object. It can outlive any single
 * view: it keeps only a nullable view reference and holds durable data in state, apart from
 * realestateData and the dynamic component map.
 */
@StabilityInferred(parameters = 0)
class RealestateItemPagePresenter(
    objectPageLinksFactory: ObjectPageLinksFactory,
    private val adViewDataContainer: AdViewDataContainer,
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
    val state: RealestateItemPageState,
    private val brazeEventTracker: BrazeEventTracker,
    val advertisingObjectPlacementUseCase: AdvertisingObjectPlacementUseCase,
) : Presenter<RealestateItemPageView>, ComponentPresenter, FinnGalleryCallback, RealestateActions,
    UserProfileCallback {
    /**
     * Null while detached. UI actions check it, so a call made between dropView and the next
     * takeView is dropped, not queued.
     */
    override var view: RealestateItemPageView? = null

    /**
     * Handle for the current page load. load disposes it before starting again and onSave disposes
     * it. takeView treats a null or disposed handle as no load in flight.
     */
    private var objectPageLoadDisposable: Disposable? = null
    /**
     * Gallery components get this presenter itself as their callback.
     */
    override val finnGalleryCallback: FinnGalleryCallback get() = this
    /**
     * Carries ProfileState values to observers added through ObserveProfileState. As a
     * PublishSubject it replays nothing, so a subscriber only sees values emitted after it
     * subscribes.
     */
    private val showProfileSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Builds useful-links data from whichever source the load produced, checking the structured
     * object result before the ad view data. Returns null when neither is loaded, or when an
     * object result exists but has no useful-links cell; in that case the ad view data is not
     * consulted.
     */
    fun createUsefulLinksData(companyProfileModels: CompanyProfileModels?): UsefulLinksData? {
        // The state-backed getters are copied into locals so the null checks below smart-cast
        // them.
        val result = this.result
        val adViewResult = this.adViewResult
        if (result != null) {
            // The cell is looked up by its key. A missing cell yields no links data at all rather
            // than an empty list.
            val cell = result.get("realestate-useful-links")
            if (cell == null) {
                return null
            } else {
                // Takes the first content item and casts its data. Empty content throws
                // NoSuchElementException and any other data type throws ClassCastException, and
                // neither is caught in this method.
                val field: RealEstateUsefulLinksField =
                    cell.content.first().data as RealEstateUsefulLinksField
                // Agency falls back from the basic profile to the extended profile, then to an
                // empty string, so it is never null.
                val agency = companyProfileModels?.basicProfileModel?.agency
                    ?: companyProfileModels?.extendedProfileModel?.agency
                    ?: ""


                // Each link is copied with its title, URI and external flag. This branch also
                // passes on the result's extended-profile flag.
                return UsefulLinksData(
                    links = field.links.map { link ->
                        UsefulLinkData(
                            title = link.title,
                            url = link.uri,
                            isExternal = link.isExternal
                        )
                    },
                    adId = result.adId.toString(),
                    agency = agency,
                    hasExtendedProfile = result.hasExtendedProfile
                )
            }
        } else if (adViewResult != null) {
            // The safe cast gives null for ads that are not RealEstateMoreInfo. That becomes an
            // empty link list below, not null data.
            val moreInfoLinks = (adViewResult.ad as? RealEstateMoreInfo)?.moreInfoLinks
            val adId = adViewResult.meta.adId.toString()
            val agency: String =
                companyProfileModels?.basicProfileModel?.agency
                    ?: companyProfileModels?.extendedProfileModel?.agency ?: ""

            // Links lacking a title or a URI are dropped, so three links with one missing URI give
            // two entries. isExternal and hasExtendedProfile are left to their constructor
            // defaults here.
            return UsefulLinksData(
                links = moreInfoLinks?.mapNotNull { adMoreInfoLink ->
                    val title = adMoreInfoLink.title
                    val uri = adMoreInfoLink.uri
                    if (title != null && uri != null) {
                        UsefulLinkData(title, uri)
                    } else {
                        null
                    }
                } ?: emptyList(),
                adId = adId,
                agency = agency,
            )

        } else {
            // Nothing has loaded yet, or the load failed, so there are no links to build.
            return null
        }
    }


    /**
     * Holds the subscriptions of the current view session. onSave calls clear, which disposes the
     * contents but leaves the container usable for later subscriptions.
     */
    private val disposables = CompositeDisposable()
    /**
     * Maps a component name to the component and its container. onComponentCreated fills it,
     * loadFollowCompanyComponent reads it, and onSave empties it because the containers belong to
     * the detached view.
     */
    private val dynamicComponents = HashMap<String, Pair<Component, ViewGroup>>()

    /**
     * Shared object-page link handling is configured with lambdas that read state only when
     * called, so title, extended-profile and internal-application values reflect the latest load,
     * not construction time. Its dialog and navigation callbacks need a context: the contact
     * dialog uses requireContext, and the navigation callbacks do nothing without a view.
     * Subscriptions it creates go into disposables and are cleared with the view session.
     */
    private val linksHelper: ObjectPageLinks = objectPageLinksFactory.create(
        adId = adId,
        adType = adType,
        adTitle = { adTitle.orEmpty() },
        addDisposable = { disposables.add(it) },
        hasExtendedProfile = { state.result?.hasExtendedProfile },
        setIsAdTracked = { state.isAdTracked = false },
        loadFollowCompanyComponent = ::loadFollowCompanyComponent,
        hasInternalApplication = { state.result?.hasInternalApplication },
        showDialog = { adId, phoneNumber, adContactConfig ->
            val fragmentManager = getFragmentManager(requireContext())

            ContactDialogBottomSheetFragment.create(
                adId = adId,
                adTitle = adTitle,
                email = phoneNumber,
                adContactConfig = adContactConfig,
                vertical = pulseVertical,
            ).show(fragmentManager, "ContactDialogBottomSheetFragment")
        },
        navigateToVerifyUser = { adId ->
            check(Flavor.fromBuildConfig() == Flavor.FINN) {
                "This presenter " +
                        "is only meant for FINN"
            }
            view?.context?.let { context ->
                getNavigator(context).set(
                    context, ProfileScreens.VerifyUser(
                        payload = OpenContactVerifyUserPayload(startFlowIndex = adId)
                    )
                )
            }
        },
        navigateToAd = { adId ->
            view?.context?.let { context ->
                getNavigator(context).set(
                    context, RealestateItemPageScreens.RealestateObjectPage(
                        adId = adId,
                    )
                )
            }
        },
        navigateToReportAd = { adId ->
            view?.context?.let { context ->
                getNavigator(context).set(context, ReportAdHelper.getReportAdDestination(adId))
            }
        },
        navigateToConversation = { screen ->
            view?.context?.let { context ->
                getNavigator(context).set(context, screen)
            }
        },
        onError = { errorMessage ->
            view?.context?.let { context ->
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
            }
        }
    )

    /**
     * Created on first use, which is either origin-screen tracking in handleObjectPageResult or
     * homepage tracking from the company profile.
     */
    val tracking: ObjectPageEventCollector by lazy {
        ObjectPageEventCollector(eventCollector = eventCollector)
    }

    /** The loaded page's real-estate content, drawn again with the rest when the view comes back (from the overview). */
    private var realestateData: RealestateData? = null

    /**
     * Starts loading as soon as the presenter exists. Initializers declared above this block have
     * already run, so disposables and linksHelper are ready. Results are delivered later through
     * the main-thread scheduler.
     */
    init {
        load()
    }

    /**
     * The title comes only from the ad view data. A page backed only by an object result has a
     * null title, which linksHelper turns into an empty string.
     */
    private val adTitle: String?
        get() = state.adViewResult?.ad?.title

    /**
     * Fixed by the navigation arguments, so it is valid before any load finishes.
     */
    val adId: Long get() = objectPageArgs.adId
    /**
     * Read from state on every access, and used for the load request and for deriving the Pulse
     * vertical.
     */
    private val adType: String
        get() = state.adType

    /**
     * Detaches in a fixed order. onSave stops subscriptions and forgets dynamic components before
     * the dialog controller and the view are released. State is kept, so a later takeView can
     * redraw without reloading.
     */
    override fun dropView() {
        onSave()
        dialogController.dropView()
        view = null
    }

    override fun takeView(view: RealestateItemPageView) {
        this.view = view
        // The dialog controller is attached to the same view, mirroring the release in dropView.
        dialogController.takeView(view)
        // Reloads only when no load is running and nothing is stored: no result, no ad view data
        // and no error. dropView disposes an unfinished load, so a view dropped mid-load triggers
        // a fresh load on return. A stored error is simply shown again by onLoad.
        if (objectPageLoadDisposable?.isDisposed != false && state.result == null &&
            state.adViewResult == null && state.networkError == null
        ) {
            load()
        }
        // Runs on every attach and draws whatever state holds. If a load has just started it finds
        // nothing, and the page appears when handleObjectPageResult renders.
        onLoad()
    }

    override fun hasView() = view != null

    /**
     * Casts the hosting activity to FragmentActivity. A host of any other type throws
     * ClassCastException.
     */
    fun getFragmentManager(context: Context): FragmentManager {
        return (PresenterContext.getActivity(context) as FragmentActivity).supportFragmentManager
    }

    val neighborhoodProfile: NeighborhoodProfile? get() = state.neighborhoodProfile

    val loanData: LoanStateData? get() = state.loanStateData

    /**
     * Appends the ad id directly to AppEnvironment.webServer with no separator. showError uses it
     * as the fallback URL for unsupported objects.
     */
    val webUrl: String get() = AppEnvironment.webServer + objectPageArgs.adId

    /**
     * Delegates to state, so the gallery position survives view detachment.
     */
    override var galleryPosition: Int by state::galleryPosition

    /**
     * Derived from adType on every read, not from the loaded result.
     */
    val pulseVertical: PulseVertical
        get() = PulseVerticalHelper.verticalFromAdType(adType = adType)

    val vertical: String get() = pulseVertical.vertical

    /**
     * Recomputed on each access from the loaded result's profile cell. Null until such a result
     * arrives.
     */
    val adUserId: String? get() = adUserId()
    val result: ObjectResults? get() = state.result
    val adViewResult: AdViewData? get() = state.adViewResult

    /**
     * Read and written through state. handleObjectPageResult writes state.adLoginId directly, and
     * isMyOwnAd compares against it.
     */
    var adLoginId: String? by state::adLoginId

    /**
     * Set by onContactInfoAccess. True means the contact info is restricted.
     */
    var restrictedProfileInfo: Boolean? by state::restrictedProfileInfo

    /**
     * Redraws from cached state without loading. Toolbar, favourites and sharing are always set
     * up, then the page renders if any content exists; otherwise a stored error is shown. It
     * passes animate = false, unlike the first render in handleObjectPageResult.
     */
    fun onLoad() {
        view?.setupToolbar()
        view?.setupFavourites()
        setupSharing()

        val result = state.result
        val adViewData = state.adViewResult
        val error = state.networkError

        view?.let { view ->
            if (result != null && result.hasContent() || adViewData != null) {
                @SuppressLint("CheckResult")
                view.renderObjectPage(
                    result = result,
                    adViewData = adViewData,
                    breadcrumbListData = state.breadcrumbsData,
                    neighborhoodProfile = neighborhoodProfile,
                    newConstructionAdDetail = state.newConstructionAdDetail,
                    animate = false,
                    recommendations = state.recommendations,
                    companyProfileModels = state.companyProfileModels,
                    realestateData = realestateData,
                    realestateActions = this,
                    additionalLinks = result?.additionalLinks,
                    lettingExternalProfile = state.lettingExternalProfile
                )
            } else if (error != null) {
                // Reached only when nothing is renderable. With neither content nor an error, the
                // view keeps only the setup done above.
                showError(error)
            }
        }
    }

    /**
     * Calls the top-level function of the same name. The package-qualified name is needed because
     * this member would otherwise shadow it and call itself.
     */
    fun setupSharing() {
        com.oblera.nmp.realestate.itempage.setupSharing(
            view = view,
            adViewResult = adViewResult,
            objectResults = result,
        )
    }

    /**
     * Ends the view session's work by forgetting dynamic components, disposing every tracked
     * subscription and disposing the load. The load handle stays non-null but disposed, which
     * takeView reads as no load running.
     */
    fun onSave() {
        dynamicComponents.clear()
        disposables.clear()
        objectPageLoadDisposable?.dispose()
    }

    /**
     * Makes the clicked view clickable again before opening the URL through the login-gated
     * openUri. For the job vertical it also sends a Braze job-apply event; onJobApplyButtonClick
     * routes here.
     */
    override fun onLinkClick(url: String, clickedView: View, trackingContext: TrackingContext?) {
        clickedView.isClickable = true
        openUri(url, trackingContext)

        if (vertical == "job") {
            brazeEventTracker.clickOnJobApply()
        }
    }

    /**
     * Tracks the event-collector URL when one is given, then opens the link without a tracking
     * context.
     */
    override fun onLinkClick(url: String, clickedView: View, eventCollectedUrl: String?) {
        eventCollectedUrl?.let { eventCollector.track(it) }
        clickedView.isClickable = true
        openUri(url, null)
    }

    /**
     * A later component with the same name replaces the earlier entry.
     */
    override fun onComponentCreated(component: Component, container: ViewGroup) {
        dynamicComponents[component.name] = Pair(component, container)
    }

    /**
     * Tracks only while a view is attached.
     */
    override fun onExpandToggleClicked() {
        if (view != null) {
            pulseTrackerHelper.track(pulseEvent = ExtendedProfileTrackingImpl.trackClickOnExpandToggle(adId))
        }
    }

    /**
     * Both overloads pass straight to componentService. The one with parameters serves
     * loadFollowCompanyComponent.
     */
    override fun getComponent(url: String): Single<Component> = componentService.getComponent(url)

    override fun getComponent(
        url: String,
        params: Map<String, String>
    ): Single<Component> = componentService.getComponent(url, params)

    /**
     * Navigates only for a non-empty id and an attached view; otherwise the call is ignored.
     */
    @SuppressLint("CommitTransaction")
    override val showProfile: (String) -> Unit = { userSdrn ->
        if (userSdrn.isNotNullOrEmpty()) {
            view?.context?.let { context ->
                getNavigator(context).set(context, ProfileScreens.UserPublicProfile(userFinnSdrn = userSdrn))
            }
        }
    }

    /**
     * Has no emptiness check, unlike showProfile, and opens the same public profile screen.
     */
    override val showPublicFeedbacks: (String) -> Unit = { userSdrn ->
        view?.context?.let { context ->
            getNavigator(context).set(context, ProfileScreens.UserPublicProfile(userFinnSdrn = userSdrn))
        }
    }

    /**
     * False when no result is loaded, because null never equals the leisure-abroad path text.
     */
    fun searchTypeIsLeisureAbroad(): Boolean {
        return result?.searchType == PathMapping.realestateLeisureAbroadText
    }

    /**
     * False until a result is loaded.
     */
    fun shouldShowNeighborhoodProfile(): Boolean {
        return result?.hasNeighborhoodProfile ?: false
    }

    /**
     * Passes the values positionally as rate, cost, equity, period, which differs from this
     * method's own rate, cost, period, equity order. Any change to either signature must keep this
     * call in step.
     */
    override fun saveLoanState(nominellrente: Number, cost: Int, period: Int, equity: Int) {
        state.loanStateData = LoanStateData(
            nominellrente,
            cost,
            equity,
            period,
        )
    }

    /**
     * Disposing the previous load first means a retry from `showError` never runs two loads at
     * once. `loadPlacementConfig` is a suspend call bridged into Rx, and results are handled on
     * the main thread.
     */
    fun load() {
        // Also covers the load started in init, when takeView or a retry from showError starts
        // another, so two loads never run at once.
        objectPageLoadDisposable?.dispose()
        // The composite result is handed with this presenter to loadPlacementConfig inside
        // rxSingle. That yields the config and result pair read by loadCompositeResultHandler. The
        // handle is also added to disposables, so onSave stops it either way.
        objectPageLoadDisposable = compositeResultUseCase
            .createCompositeResultObservable(adId, objectPageArgs.url.toString(), adType)
            .flatMap { rxSingle { loadPlacementConfig(this@RealestateItemPagePresenter, it) } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Errors from the source or from `loadPlacementConfig` go to the error branch.
                // Both paths store the error in `state.networkError` so `onLoad` can show it again
                // after the view is re-attached.
                loadCompositeResultHandler(it)
            }, { throwable ->
                makeErrorAndShow(throwable)
                // Errors are both shown to the user and reported.
                AssertUtils.sendException(throwable)
            }).addTo(disposables)
    }

    /**
     * Stores the placement data before handling the page result, so it is in state when the page
     * renders. A null config clears all three placements.
     */
    private fun loadCompositeResultHandler(pair: Pair<PlacementConfigModel?, CompositeResult>) {
        val (campaignConfig, objectPageResult) = pair

        // All recommendation placements are kept.
        state.recommendationPlacements =
            campaignConfig?.getPlacements(PlacementType.RECOMMENDATION)
        // Only the first advertising object becomes the banner. getOrNull turns an empty list into
        // null instead of throwing.
        state.bannerPlacement =
            campaignConfig?.getAdvertisingObjectData()?.getOrNull(index = 0)
        // Only the first audience placement is used.
        state.audienceTrackingPlacement =
            campaignConfig?.getPlacements(PlacementType.AUDIENCE)?.firstOrNull()

        // An exception during handling becomes the stored error and is reported, so the error
        // screen is shown in place of a crash. State written before the exception stays written.
        try {
            handleObjectPageResult(pCompositeResult = objectPageResult)
        } catch (e: Exception) {
            makeErrorAndShow(throwable = e)
            AssertUtils.sendException(e)
        }
    }


    /**
     * Copies each part of the composite result into state and resolves the ad view and
     * new-construction subjects. It then tracks the origin screen once, renders with animation and
     * finally tracks the page view. Parts absent from the result overwrite earlier values with
     * null.
     */
    fun handleObjectPageResult(pCompositeResult: CompositeResult) {
        this.state.result = pCompositeResult.objectResults
        val adViewData = pCompositeResult.adViewData
        val ownerId = adViewData?.meta?.ownerId
        // Stored as text, for isMyOwnAd to compare with the logged-in user's id.
        this.state.adLoginId = ownerId.toString()

        // Updates the favourites vertical only for a known vertical. A null vertical or UNKNOWN
        // leaves the setup from onLoad unchanged.
        pCompositeResult.objectResults?.let { result: ObjectResults ->
            result.vertical?.let { vertical: String ->
                if (vertical != MarketType.UNKNOWN.value) {
                    this.view?.updateFavoriteVertical(result.pulseVertical())
                }
            }
        }

        // Propagate result to ad view container.
        adViewData?.let { adViewResult: AdViewData ->
            this.state.adViewResult = adViewResult
            // Signals the container's subject with the ad view data. When there is none, it
            // completes without a value instead.
            this.adViewDataContainer.adViewResultSubject.onSuccess(adViewResult)
        } ?: run {
            this.state.adViewResult = null
            this.adViewDataContainer.adViewResultSubject.onComplete()
        }
        // Propagate data to new construction ad view container.
        pCompositeResult.newConstructionAdDetail?.let {
            this.state.newConstructionAdDetail = it
            // New-construction listeners receive the detail together with the ad view data and
            // neighborhood profile from the same result.
            this.adViewDataContainer.newConstructionSubject.onSuccess(
                NewConstructionData(
                    it,
                    pCompositeResult.adViewData,
                    pCompositeResult.neighborhoodProfile
                )
            )
        } ?: run {
            // Without new-construction detail the state is cleared and the subject completes
            // without a value.
            this.state.newConstructionAdDetail = null
            this.adViewDataContainer.newConstructionSubject.onComplete()
        }

        this.state.lettingExternalProfile = pCompositeResult.lettingExternalProfile
        this.state.floorPlan = pCompositeResult.floorPlan
        // Kept on the presenter rather than in state, and passed again by onLoad when the view
        // returns.
        this.realestateData = pCompositeResult.realestateData

        this.state.breadcrumbsData = pCompositeResult.breadcrumbListData
        this.state.companyProfileModels = pCompositeResult.companyProfileModels

        // The disposed flag comes from the object result first, then the ad view ad, then false.
        // For example, no object result and a disposed ad view ad gives true.
        val disposed = pCompositeResult.objectResults?.isDisposed ?: adViewData?.ad?.isDisposed ?: false
        this.state.isDisposed = disposed

        // isAdTracked lives in state, so the origin screen is tracked once across reloads and
        // reattachment, unless linksHelper's setIsAdTracked callback resets it.
        if (!this.state.isAdTracked) {
            this.tracking.trackOriginScreen(
                adId = this.adId,
                adType = this.result?.adType ?: this.adViewResult?.ad?.adViewType ?: "",
                eventParams = this.objectPageArgs.eventParams
            )
            this.state.isAdTracked = true
        }
        // Fresh data renders with animation. onLoad later redraws the same state without it.
        this.view?.renderObjectPage(
            result = pCompositeResult.objectResults,
            adViewData = pCompositeResult.adViewData,
            neighborhoodProfile = pCompositeResult.neighborhoodProfile,
            animate = true,
            breadcrumbListData = state.breadcrumbsData,
            newConstructionAdDetail = state.newConstructionAdDetail,
            companyProfileModels = this.state.companyProfileModels,
            realestateData = pCompositeResult.realestateData,
            realestateActions = this,
            additionalLinks = this.result?.additionalLinks,
            lettingExternalProfile = pCompositeResult.lettingExternalProfile
        )
        // The page-view event is sent only when a view is attached at this moment. onLoad does not
        // send it, so a load that completes while detached is never tracked.
        this.view?.let {
            // Source name is read only for aggregated job ads. Any other ad gives an empty string.
            val ownerOrgName = this.adViewResult?.ad?.takeIf { it is AggregatedJobAdResponse }
                ?.let { ad -> (ad as AggregatedJobAdResponse).source?.name } ?: ""

            // Each field prefers the object result and falls back to the ad view data, then to an
            // empty or false default.
            ObjectPageTracking.trackViewObjectPage(
                adType = this.result?.adType ?: this.adViewResult?.ad?.adViewType ?: "",
                adId = this.adId.toString(),
                vertical = pCompositeResult.objectResults?.pulseVertical()
                    ?: PulseVerticalHelper.verticalFromAdType(
                        adType = pCompositeResult.adViewData?.ad?.adViewType
                    ),
                adName = pCompositeResult.objectResults?.heading
                    ?: pCompositeResult.adViewData?.ad?.title
                    ?: "",
                hasExtendedProfile = (pCompositeResult.objectResults?.hasExtendedProfile)
                    ?: false,
                hasInternalApplication = (pCompositeResult.objectResults?.hasInternalApplication
                    ?: false),
                sourceName = ownerOrgName,
                isDisposed = this.state.isDisposed,
                companyProfileModules = ArrayList<String>()
                    .apply {
                        // The qualified this is needed because inside apply, this is the list. A
                        // brand model and a content model together give sold-module then
                        // content-module.
                        this@RealestateItemPagePresenter.state.companyProfileModels?.let {
                            if (it.brandProfileModel != null) add("sold-module")
                            if (it.contentModel != null) add("content-module")
                        }
                    },
            ).also { event -> pulseTrackerHelper.track(event) }
        }
    }


    /**
     * Passes top as start and bottom unchanged as the view's distance, so callers must supply the
     * value the view expects as a distance.
     */
    override fun scrollPage(
        top: Int,
        bottom: Int
    ) {
        // Does nothing without a view.
        view?.scrollPage(
            start = top,
            distance = bottom
        )
    }

    /**
     * Called through linksHelper. Requests the component with the ad id as its only parameter and
     * hands the resulting Single to the registered Placeholder, which fetches it into its
     * container. If no component is registered under componentId, or it is not a Placeholder, the
     * Single goes nowhere.
     */
    fun loadFollowCompanyComponent(url: String, componentId: String, adId: String) {
        val pair = dynamicComponents[componentId]
        val params: MutableMap<String, String> = HashMap()
        params["adId"] = adId

        val componentSingle = getComponent(url, params)
        pair?.let { (component, container) ->
            (component as? Placeholder)?.fetchComponent(url, container, componentSingle)
        }
    }

    /**
     * Built anew on every read, so it reflects the current company-profile models and vertical.
     * Its link, phone, contact and navigation actions are wrappers around auth or this presenter.
     */
    val companyProfileViewModel: CompanyProfileViewModel
        get() {
            return CompanyProfileViewModel.buildCompanyProfileViewModel(
                adId = objectPageArgs.adId,
                pulseVertical = result?.pulseVertical().orEmpty(),
                pulseTrackerHelper = pulseTrackerHelper,
                companyProfileModels = state.companyProfileModels,
                openExternalUrl = OpenExternalLinkReference(auth),
                openPhoneNumber = OpenPhoneNumberReference(this),
                trackGoToHomePage = {
                    tracking.trackGotoHomepage(adId = adId)
                },
                openUri = OpenUriReference(this),
                openContact = OpenContactReference(this),
                navigate = NavigateReference(this)
            )
        }

    /**
     * Does nothing without a view.
     */
    override fun navigate(destination: NavigationDestination) {
        view?.context?.let { context ->
            getNavigator(context).set(context, destination)
        }
    }

    /**
     * Stores the error before showing it, so a view attached later still sees it through onLoad.
     * While an error is stored, takeView does not reload on its own.
     */
    private fun makeErrorAndShow(throwable: Throwable) {
        val networkError = NetworkError(throwable = throwable)
        this.state.networkError = networkError
        showError(error = networkError)
    }

    internal fun showError(error: NetworkError) {
        view?.let { view ->
            if (error.code == 501) {
                view.showUnsupportedObjectError(fallbackUrl = webUrl, error.code)
            } else {
                view.showNetworkError(
                    error = error,
                    retryLoad = this::load,
                    progressBar = view.getProgressBar(),
                    emptyStateLayout = view.emptyStateLayout
                )
            }
        }
    }

    /**
     * Opens another object page in the same page type.
     */
    fun openAd(adId: Long) {
        view?.context?.let { context ->
            getNavigator(context).set(
                context, RealestateItemPageScreens.RealestateObjectPage(
                    adId = adId
                )
            )
        }
    }

    override fun openPhoneNumber(number: String) {
        view?.context?.let {
            // This local state shadows the presenter's state property inside the block. The number
            // goes through Uri.parse and back to text, and the fields after the vertical are fixed
            // n/a and false values.
            val state = PhoneIntentDialog.PhoneIntentDialogState(
                Uri.parse(number)
                    .toString(),
                adId.toString(),
                result?.pulseVertical(),
                "n/a",
                "n/a",
                false,
            )

            // Shown through the dialog controller attached in takeView.
            dialogController.showDialog(context = it, initialState = state)
        }
    }

    /**
     * A logged-in user on their own ad gets the send-message button hidden and a toast. Any other
     * logged-in user gets the contact flow. A logged-out user sees the login dialog, and the same
     * check runs in its callback using adLoginId as it is at that time.
     */
    override fun openContact(index: Int) {
        view?.context?.let {
            if (loginState.isLoggedIn) {
                if (isMyOwnAd(adLoginId = state.adLoginId)) {
                    view?.let { view ->
                        val button =
                            view.findViewById<Button>(no.fenrivex.user.R.id.object_page_send_message_button)
                        button?.let { button ->
                            button.visibility = View.GONE
                        }
                        Toast.makeText(
                            view.context, view.context.getString(
                                R.string.realestate_itempage_objectpage_send_message_to_yourself
                            ), Toast.LENGTH_SHORT
                        ).show()
                    }
                } else if (view != null && view?.context != null) {
                    // Also requires the view's context before handing the contact flow to
                    // linksHelper.
                    linksHelper.openContact(spidInfo, index)
                }
            } else {
                session.showLoginDialog(
                    context = it,
                    callback = {
                        if (isMyOwnAd(adLoginId = state.adLoginId)) {
                            view?.let { view ->
                                val button =
                                    view.findViewById<Button>(no.fenrivex.user.R.id.object_page_send_message_button)
                                button?.let { button ->
                                    button.visibility = View.GONE
                                }
                                Toast.makeText(
                                    view.context, view.context.getString(
                                        R.string.realestate_itempage_objectpage_send_message_to_yourself
                                    ), Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else if (view != null && view?.context != null) {
                            // view is read again in the callback because login can finish after
                            // the view was dropped.
                            linksHelper.openContact(spidInfo, index)
                        }
                    }
                )
            }
        }
    }

    /**
     * Opens the logo URL in whatever app handles it, through safeStartActivity. Does nothing
     * without a view.
     */
    fun openLogoUrl(url: String) {
        view?.let { view ->
            val intent = Intent(
                Intent.ACTION_VIEW, Uri.parse(url)
            )
            ActivityUtils.safeStartActivity(
                context = view.context, intent = intent
            )
        }
    }

    /**
     * Requires an attached view and some loaded data. Tracks the map view with mapTrackerLinkId as
     * the ad id, using the object result's vertical or one derived from the ad view type, then
     * delegates to the overload.
     */
    override fun openMap(
        latitude: Double,
        longitude: Double,
        name: String,
        external: Boolean,
        mapTrackerLinkId: Long
    ) {
        val view = view ?: return
        if (result == null && adViewResult == null) {
            return
        }

        pulseTrackerHelper.track(
            pulseEvent = CommonTracking.trackViewMap(
                adId = mapTrackerLinkId,
                hasExtendedProfile = result?.hasExtendedProfile == true,
                vertical = result?.pulseVertical()
                    ?: PulseVerticalHelper.verticalFromAdType(adType = adViewResult?.ad?.adViewType)
            )
        )

        this.openMap(
            latitude = latitude,
            longitude = longitude,
            name = name,
            isExternal = external,
            view = view
        )
    }

    /**
     * Chooses between an external map app and the in-app overview map tab.
     */
    fun openMap(
        latitude: Double,
        longitude: Double,
        name: String,
        isExternal: Boolean,
        view: RealestateItemPageView
    ) {
        if (isExternal) {
            openExternalMap(
                lat = latitude,
                lon = longitude,
                name = name,
                view = view
            )
        } else {
            openInternalMap()
        }
    }

    fun openExternalMap(lat: Double, lon: Double, name: String, view: RealestateItemPageView) {
        // The name is URL-encoded so spaces cannot break the label. For example, 59.9, 10.7 and
        // Main St give geo:59.9,10.7?q=59.9,10.7(Main%20St).
        val locationUrl = "geo:$lat,$lon?q=$lat,$lon(${Uri.encode(name)})"
        val intent = Intent(
            Intent.ACTION_VIEW, Uri.parse(locationUrl)
        )
        ActivityUtils.safeStartActivity(
            context = view.context, intent = intent
        )
    }

    /**
     * Opens the overview screen on its map tab, using the ad id held in state.
     */
    fun openInternalMap() {
        view?.context?.let { context ->
            getNavigator(context).set(
                context, RealestateItemPageScreens.Overview(
                    adId = state.adId, selectedTab = Tab.MAP
                )
            )
        }
    }

    /**
     * Opens the video URL in an external app. Does nothing without a view.
     */
    fun openVideoLink(url: String) {
        view?.let { view ->
            ActivityUtils.safeStartActivity(
                context = view.context, intent = Intent(
                    Intent.ACTION_VIEW, Uri.parse(url)
                )
            )
        }
    }

    /**
     * Treats the button value as a URI for an external app.
     */
    fun openWrappingButton(value: String) {
        view?.let { view ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(value))
            ActivityUtils.safeStartActivity(
                context = view.context, intent = intent
            )
        }
    }

    /**
     * with(context) supplies the Context receiver that linksHelper.openSearch needs.
     */
    fun openSearch(finnUrlSet: MutableFinnUrlSet) {
        view?.context?.let { context ->
            with(context) { linksHelper.openSearch(finnUrlSet) }
        }
    }

    /**
     * Opens the prospect URI externally through safeStartActivity.
     */
    fun openOrderProspect(prospect: String) {
        view?.let { view ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(prospect))
            ActivityUtils.safeStartActivity(
                context = view.context, intent = intent
            )
        }
    }

    /**
     * Opens the company homepage externally. Does nothing without a view.
     */
    fun openCompanyHomepage(homepage: String) {
        view?.let { view ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(homepage))
            ActivityUtils.safeStartActivity(
                context = view.context, intent = intent
            )
        }
    }

    /**
     * Tracks only with a view attached, then opens the report screen through linksHelper. The adId
     * parameter is used only for tracking.
     */
    override fun openReportAdScreen(adId: Long) {
        if (this.view != null) {
            reportTracking.trackClickOnReportAnAd(
                adId = adId,
                vertical = result?.pulseVertical().orEmpty()
            )
        }
        view?.let { view ->
            view.context?.let { context ->
                with(context) { linksHelper.openReportScreen(spidInfo) }
            }
        }
    }

    /**
     * Opens at once when logged in; otherwise the action runs from the login dialog's callback.
     * The action captures the view found at call time.
     */
    override fun openUri(uri: String?, trackingContext: TrackingContext?) {
        val view = view ?: return
        val openUriAction = {
            view.context?.let { context ->
                with(context) { linksHelper.openUri(uri, trackingContext, spidInfo, auth) }
            }
        }
        // Login is checked through spidInfo here, while openContact checks loginState.
        if (spidInfo.isLoggedIn) {
            openUriAction()
        } else {
            session.showLoginDialog(view.context) { openUriAction() }
        }
    }

    /**
     * Being a getter, each read returns a new lambda, which looks up the view only when invoked.
     */
    override val navigateToLogin: () -> Unit
        get() = {
            view?.context?.let { context ->
                session.showLoginDialog(context)
            }
        }

    /**
     * Opens the overview on the gallery tab at the tapped position.
     */
    override fun openFullscreenGallery(galleryData: List<GalleryData>, position: Int) {
        openGallery(galleryData = galleryData, position = position, selectedTab = Tab.GALLERY)
    }

    /**
     * Floor plans always open at position 0.
     */
    override fun openFloorPlans(galleryData: List<GalleryData>) {
        openGallery(galleryData = galleryData, selectedTab = Tab.FLOOR_PLAN)
    }

    /**
     * The vertical prefers the ad view type, then the object result, then empty. The gallery-open
     * event is tracked even without a view, but navigation needs one.
     */
    fun openGallery(
        galleryData: List<GalleryData>, position: Int = 0, selectedTab: Tab
    ) {
        val type: String? = adViewResult?.ad?.adViewType
        val vertical = type?.let { PulseVerticalHelper.verticalFromAdType(adType = it) }
            ?: result?.pulseVertical().orEmpty()

        pulseTrackerHelper.track(
            pulseEvent = UserTracking.trackOpenImageGalleryEvent(
                adId = adId.toString(),
                vertical = vertical
            )
        )

        view?.let { view ->
            view.context?.let { context ->
                getNavigator(context).set(
                    context, RealestateItemPageScreens.Overview(
                        adId = adId,
                        galleryData = galleryData,
                        position = position,
                        selectedTab = selectedTab
                    )
                )
            }
        }
    }

    /**
     * Compares the ids as text. A null adLoginId never matches.
     */
    fun isMyOwnAd(adLoginId: String?): Boolean {
        return spidInfo.finnUserId.toString() == adLoginId
    }

    /**
     * Job apply clicks share onLinkClick, including its Braze event for the job vertical.
     */
    override fun onJobApplyButtonClick(
        url: String,
        clickedView: View,
        trackingContext: TrackingContext?
    ) {
        onLinkClick(
            url = url,
            clickedView = clickedView,
            trackingContext = trackingContext
        )
    }

    /**
     * The category is inserted unencoded. For example, category view and ad 123 give the web
     * server base followed by ec/AD/view?finnkode=123.
     */
    fun buildEventCollectorUrl(category: String): MutableFinnUrl =
        MutableFinnUrl(AppEnvironment.webServer + "ec/AD/$category?finnkode=${objectPageArgs.adId}")

    /**
     * Ties an outside subscription to the view session, so onSave stops it.
     */
    fun watchDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Only stored. It appears at the next onLoad render.
     */
    fun setRecommendations(recommendations: DiscoveryResult) {
        state.recommendations = recommendations
    }

    override fun useBigExpandButton(): Boolean = true

    /**
     * Delivers every login-state emission to the observer on the main thread until onSave clears
     * disposables. Errors are only logged.
     */
    fun isLoggedIn(observer: (Boolean) -> Unit) {
        loginState
            .isLoggedInObservableOnMain()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { observer(it) },
                { NmpLog.e(this, it) })
            .addTo(disposables)
    }

    /**
     * ProfileState publishes a value, ObserveProfileState subscribes an observer, and
     * RequestContactInfoAccess queries the service only while a view is attached.
     */
    fun handleState(state: ObjectPagePresenterState) {
        when (state) {
            is ObjectPagePresenterState.ProfileState -> {
                showProfileSubject.onNext(state.showProfile)
            }

            is ObjectPagePresenterState.ObserveProfileState -> {
                // Each ObserveProfileState adds another subscription. onSave clears them all.
                disposables.add(
                    showProfileSubject
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { state.observer(it) },
                            { NmpLog.d(this, it) }
                        )
                )
            }

            is ObjectPagePresenterState.RequestContactInfoAccess -> {
                if (view != null) {
                    getContactInfoAccess()
                }
            }
        }
    }

    /**
     * Access counts as granted only when the raw response equals ALLOW including its surrounding
     * quotes; any other response restricts. A failed request falls back to the default of granted.
     */
    private fun getContactInfoAccess() {
        val disposable = objectUserProfileService
            .getContactInfoAccess(spidInfo.finnUserId, adId.toString())
            .subscribe(
                { response ->
                    onContactInfoAccess(response == "\"ALLOW\"")
                },
                {
                    onContactInfoAccess()
                }
            )
        watchDisposable(disposable)
    }

    /**
     * Records the restriction, updates the profile layout if the view has one, then publishes
     * showProfile = true, so observers reveal the profile in every case.
     */
    private fun onContactInfoAccess(access: Boolean = true) {
        restrictedProfileInfo = !access
        view?.findViewById<ObjectPageProfileLayout?>(
            no.fenrivex.user.R.id.object_page_profile
        )?.apply { identityView.restrictedProfileInfo = !access; identityView.updateView() }
        handleState(state = ObjectPagePresenterState.ProfileState(showProfile = true))
    }

    /**
     * Lets the banner's info button open the ad-info bottom sheet on the attached view.
     */
    val onClickBannerAdInformationButton: AdvertInformationButtonListener =
        object : AdvertInformationButtonListener {
            override fun onClickAdvertInformationButton() {
                view?.showBannerAdInfoBottomSheet()
            }
        }

    /**
     * The when has no else branch, so adding a GalleryAction value stops compilation until it is
     * mapped to a tab.
     */
    override fun onGalleryAction(
        galleryAction: GalleryAction,
        viewingUrl: String?,
        videoUrl: String?,
        floorPlans: List<GalleryData>,
        galleryData: List<GalleryData>
    ) {
        view?.context?.let { context: Context ->
            getNavigator(context).set(
                context, RealestateItemPageScreens.Overview(
                    adId = adId,
                    galleryData = galleryData,
                    selectedTab = when (galleryAction) {
                        GalleryAction.VIDEO -> Tab.VIDEO
                        GalleryAction.VIEWING -> Tab.VIEWING
                        GalleryAction.FLOOR_PLAN -> Tab.FLOOR_PLAN
                    }
                )
            )
        }
    }

    /**
     * Records a content-module banner button click, using the object result's vertical or an empty
     * one.
     */
    fun trackReleastateBannerClick() {
        pulseTrackerHelper.track(
            pulseEvent = RealestateTracking.trackContentModuleBannerButtonClick(
                adId = adId.toString(),
                pulseVertical = result?.pulseVertical().orEmpty()
            )
        )
    }

    /**
     * The vertical is chosen in reverse of openGallery: object result first, then the ad view
     * type, then an empty vertical.
     */
    override fun trackClickInImageCarousel() {
        val type: String? = adViewResult?.ad?.adViewType
        val vertical = this.result?.pulseVertical()
            ?: type?.let {
                PulseVerticalHelper.verticalFromAdType(adType = it)
            } ?: PulseVertical("")

        pulseTrackerHelper.track(
            pulseEvent = UserTracking.trackClickInImageCarousel(
                adId = adId.toString(),
                vertical = vertical
            )
        )
    }

    override fun navigateToResultPage(
        searchKeyString: String?,
        searchParameters: Map<String, List<String>>,
    ) {
        // When toSearchKey gives null, nothing happens.
        searchKeyString.toSearchKey()?.let { searchKey ->
            view?.context?.let { context ->
                getNavigator(context)
                    .set(
                        context,
                        SearchScreens.SearchList(
                            searchParameters,
                            searchKey,
                            null,
                            null,
                            false,
                        )
                    )
            }
        }
    }

    /**
     * Shown only while a view provides a context.
     */
    override fun showFileDownloadErrorToast() {
        view?.context?.let { context ->
            Toast.makeText(
                context,
                R.string.realestate_itempage_file_download_failure,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Reads loginId from the first content item of the user-profile-info cell. A missing cell,
     * empty content or non-Profile data give null through the safe calls, and the catch blocks log
     * and return null if the lookup itself throws.
     */
    private fun adUserId(): String? {
        return try {
            result?.get("user-profile-info")?.content?.firstOrNull()?.data.let {
                (it as? Profile)?.loginId
            }
        } catch (e: NullPointerException) {
            NmpLog.e(this, "Null value encountered while loading Profile: $e")
            null
        } catch (e: ClassCastException) {
            NmpLog.e(this, "Invalid data type encountered while loading Profile: $e")
            null
        } catch (e: IndexOutOfBoundsException) {
            NmpLog.e(this, "List is empty while loading Profile: $e")
            null
        }
    }

    /**
     * link is a path appended to the web server. Tracking records the raw path under the
     * lettings-external vertical.
     */
    fun openLettingUsefulLinkAction(link: String) {
        openRealestateLink(AppEnvironment.webServer + link)
        pulseTrackerHelper.track(
            pulseEvent = RealestateTracking.trackClickOnRealestateUsefulLink(
                isBasic = false,
                link = link,
                content = "",
                adId = adId.toString(),
                pulseVertical = PulseVerticalHelper.Realestate.lettingsExternal,
            )
        )
    }

    /**
     * Opens the web server path with no tracking.
     */
    fun openAction(link: String) {
        openRealestateLink(AppEnvironment.webServer + link)
    }

    /**
     * Tracks an edit-ad event for the ad owner and a send-message event for anyone else.
     */
    fun openLettingPrimaryAction(link: String) {
        openRealestateLink(AppEnvironment.webServer + link)

        pulseTrackerHelper.track(
            pulseEvent = if (isMyOwnAd(adLoginId = state.adLoginId)) {
                RealestateTracking.trackAdOwnerEditAd(adId = adId)
            } else {
                RealestateTracking.trackSendMessageOnQasa(adId = adId)
            }
        )
    }

    /**
     * Opens through auth, and the returned disposable is tracked so onSave cancels it.
     */
    fun openRealestateLink(link: String) {
        view?.context?.let { context ->
            disposables.add(auth.openExternalLink(context = context, url = link))
        }
    }
}
