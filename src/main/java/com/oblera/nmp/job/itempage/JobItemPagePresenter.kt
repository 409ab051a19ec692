/*
 * Presents a job ad's object page. It loads the ad's composite result and an advertising placement
 * config, stores them in the shared JobItemPageState, renders them through the attached
 * JobItemPageView and sends page-view and click tracking. Loading starts in the constructor, and
 * takeView starts it again when state is empty and no load is running. dropView calls onSave,
 * which disposes every Rx subscription in the composite and forgets dynamic components. Most user
 * actions resolve the view's context and hand a destination to the navigator, and login-gated
 * actions go through the session login dialog first. The ObjectPageLinks helper gets lambdas that
 * read presenter state when they are invoked.
 */
package com.oblera.nmp.job.itempage

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import arrow.core.Either
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.companyprofile.extendedProfile.ExtendedProfileTrackingImpl
import com.oblera.nmp.foundation.advertising.domain.model.PlacementType
import com.oblera.nmp.foundation.advertising.domain.usecase.AdvertisingObjectPlacementUseCase
import com.oblera.nmp.foundation.search.navigation.SearchScreens
import com.oblera.nmp.job.itempage.navigation.JobItemPageScreens
import com.oblera.nmp.job.itempage.tracking.JobObjectPageTracking
import com.oblera.nmp.marketmodels.MarketType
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
import java.net.HttpURLConnection
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.rxSingle
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.Flavor
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.FlowDialogContainerController
import no.fenrivex.android.navigation.finnflow.Presenter
import no.fenrivex.android.navigation.finnflow.PresenterContext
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
import no.fenrivex.android.track.domain.UserTracking
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.android.track.pulse.event.orEmpty
import no.fenrivex.android.ui.widget.result.showNetworkError
import no.fenrivex.android.util.addTo
import no.fenrivex.android.util.crashes.AssertUtils
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.authdata.LoginState
import no.fenrivex.authdata.SpidInfo
import no.fenrivex.jobapply.data.model.isFormTypeKnown
import no.fenrivex.jobapply.usecases.GetAllAdInfoUseCase
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.loginui.Session
import no.fenrivex.mosaic.Component
import no.fenrivex.mosaic.ComponentPresenter
import no.fenrivex.mosaic.ComponentService
import no.fenrivex.mosaic.Placeholder
import no.fenrivex.nam2data.AggregatedJobAdResponse
import no.fenrivex.nam2data.Nam2DataContainer
import no.fenrivex.objectpage.gallery.FinnGalleryCallback
import no.fenrivex.objectpage.gallery.GalleryData
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.reportad.ReportAdHelper
import no.fenrivex.reportad.ReportTracking
import no.fenrivex.searchutils.toSearchKey
import no.fenrivex.urlcommon.MutableFinnUrlSet
import no.fenrivex.user.R
import no.fenrivex.users.ObjectPagePresenterState
import no.fenrivex.users.ObjectPageProfileLayout
import no.fenrivex.users.ObjectUserProfileService
import no.fenrivex.users.UserProfileCallback

/**
 * Implements the view, component, gallery, job-action and profile callback interfaces in one
 * presenter. Page data is read from and written to state, so the presenter itself keeps only
 * subscriptions and transient view bookkeeping.
 */
class JobItemPagePresenter(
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
    val state: JobItemPageState,
    private val brazeEventTracker: BrazeEventTracker,
    private val getAllAdInfoUseCase: GetAllAdInfoUseCase,
    private val advertisingObjectPlacementUseCase: AdvertisingObjectPlacementUseCase
) : Presenter<JobItemPageView>, ComponentPresenter, FinnGalleryCallback, JobActions,
    UserProfileCallback {
    /**
     * Set by takeView and cleared by dropView. Most actions check it for null and do nothing when
     * no view is attached.
     */
    override var view: JobItemPageView? = null
    /**
     * Handle of the current load. load disposes the previous handle before replacing it, and
     * takeView treats a null or disposed handle as no load running.
     */
    private var objectPageLoadDisposable: Disposable? = null
    /**
     * Relays profile-visibility flags from ProfileState to observers registered through
     * ObserveProfileState. A PublishSubject replays nothing, so an observer only gets values
     * emitted after it subscribes.
     */
    private val showProfileSubject: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Holds the load, login-state, profile and contact-access subscriptions, plus any that
     * linksHelper adds through addDisposable. onSave clears it.
     */
    private val disposables = CompositeDisposable()
    /**
     * Components reported by onComponentCreated, keyed by component name, each with the container
     * it was placed in. A later component with the same name replaces the earlier entry.
     */
    private val dynamicComponents = HashMap<String, Pair<Component, ViewGroup>>()

    /**
     * Built during construction, before init runs load. Each lambda reads presenter state when
     * invoked rather than capturing values now. For example, adTitle returns the heading of
     * whatever result is loaded at that moment, or an empty string before the first load.
     */
    private val linksHelper: ObjectPageLinks =
        objectPageLinksFactory.create(
            adId = adId,
            adType = adType,
            adTitle = { adTitle.orEmpty() },
            addDisposable = { disposable: Disposable -> disposables.add(disposable) },
            hasExtendedProfile = { result?.hasExtendedProfile },
            setIsAdTracked = { result?.isAdTracked = false },
            loadFollowCompanyComponent = ::loadFollowCompanyComponent,
            hasInternalApplication = { result?.hasInternalApplication },
            showDialog = { adId: String, adType: String?, adContactConfig: AdContactConfig ->
                val fragmentManager = getFragmentManager(requireContext())
                ContactDialogBottomSheetFragment.create(
                    adId, adTitle, null, adType, adContactConfig, result?.pulseVertical()
                ).show(fragmentManager, "ContactDialogBottomSheetFragment")
            },
            navigateToVerifyUser = { contactIndex: Int ->
                if (Flavor.fromBuildConfig() != Flavor.FINN) {
                    // Any build flavor other than the one checked here throws instead of opening
                    // the verify-user screen.
                    throw IllegalStateException("This presenter is only meant for FINN")
                }

                val context = view?.context ?: return@create

                val navigator =
                    getNavigator(context)

                navigator.set(
                    context,
                    ProfileScreens.VerifyUser(
                        OpenContactVerifyUserPayload(startFlowIndex = contactIndex)
                    )
                )
            },
            navigateToAd = { adId: Long ->
                view?.context?.also {
                    // Opening another ad pushes a new job item page for that ad id through the
                    // navigator of the current context.
                    getNavigator(it).set(it, JobItemPageScreens.JobItemPage(adId))
                }
            },
            navigateToReportAd = { adId: Long ->
                view?.context?.also {
                    getNavigator(it).set(it, ReportAdHelper.getReportAdDestination(adId))
                }
            },
            navigateToConversation = {
                view?.context?.apply {
                    getNavigator(this).set(this, it)
                }
            },
            onError = {
                view?.context?.apply {
                    // Errors from the links helper are shown as a long toast only while a view is
                    // attached. With no view they are dropped.
                    Toast.makeText(this, it, Toast.LENGTH_LONG).show()
                }
            }
        )

    /**
     * Created on first use, so the wrapper around eventCollector is built at most once per
     * presenter.
     */
    val tracking: ObjectPageEventCollector by lazy {
        ObjectPageEventCollector(eventCollector)
    }
    /**
     * These accessors do not cache, so each read reflects the current contents of objectPageArgs
     * and state.
     */
    val adId: Long
        get() = objectPageArgs.adId
    val adType: String
        get() = state.adType
    val adViewResult
        get() = state.adViewResult
    val result
        get() = state.result
    private val adTitle: String?
        get() = state.result?.heading
    /**
     * Appends the numeric id to the web server base, e.g. adId 123 gives the base string followed
     * by 123. showError passes it along when the server answers 501.
     */
    val webUrl: String
        get() = AppEnvironment.webServer + objectPageArgs.adId
    /**
     * Derived from adType on every read. onLinkClick compares it with "job" to decide whether to
     * send the Braze apply event.
     */
    val vertical: String
        get() = PulseVerticalHelper.verticalFromAdType(adType).vertical
    /**
     * Delegated to state, so these values are stored there and not in the presenter.
     */
    var adLoginId: String? by state::adLoginId
    var restrictedProfileInfo by state::restrictedProfileInfo
    override var galleryPosition by state::galleryPosition

    fun getFragmentManager(context: Context): FragmentManager {
        // The cast throws if the activity behind the context is not a FragmentActivity. The
        // contact bottom sheet opened through linksHelper uses this manager.
        val activity = PresenterContext.getActivity(context) as FragmentActivity
        return activity.supportFragmentManager
    }

    /**
     * Declared after the fields above, so disposables and linksHelper already exist when load
     * runs. Moving init above them would make load touch properties that are still null. The load
     * starts before any view is attached, and its result is kept in state for onLoad.
     */
    init {
        load()
    }

    override fun dropView() {
        // Saving first disposes the load and other subscriptions, so no callback reaches the view
        // after it is released.
        onSave()
        dialogController.dropView()
        view = null
    }

    override fun takeView(view: JobItemPageView) {
        this.view = view
        dialogController.takeView(view)
        // Reloads only when no load is tracked or the tracked one is disposed, and state holds no
        // result, no ad view data and no error. This covers a load dropped by onSave before it
        // finished. When state already has data, onLoad renders it instead.
        if (objectPageLoadDisposable?.isDisposed != false && state.result == null &&
            state.adViewResult == null && state.networkError == null
        ) {
            load()
        }
        // Runs after the optional reload, so toolbar, favourites and sharing are set up on every
        // attach.
        onLoad()
    }

    override fun hasView() = view != null

    fun onLoad() {
        view?.setupToolbar()
        view?.setupFavourites()
        setupSharing()

        // Stored content or ad view data is re-rendered without animation. Otherwise a stored
        // error is shown. If neither exists, nothing renders here and the running load renders
        // when it finishes.
        when {
            state.result?.hasContent() == true || state.adViewResult != null ->
                view?.renderObjectPage(result, adViewResult, animate = false, recommendations = state.recommendations, additionalLinks = result?.additionalLinks)

            state.networkError != null ->
                showError(state.networkError!!)
        }
    }

    fun setupSharing() {
        // Runs with whatever state holds, so before the first load both results are null.
        setupSharing(
            view = view,
            adViewResult = state.adViewResult,
            result = state.result
        )
    }

    fun onSave() {
        dynamicComponents.clear()
        // clear() disposes the current subscriptions but leaves the composite usable, so later
        // load() and watchDisposable calls can still add to it. An in-flight load is dropped here
        // and takeView starts it again.
        disposables.clear()
        // load also added this handle to disposables, so clear has already disposed it. Disposing
        // again is a no-op in RxJava.
        objectPageLoadDisposable?.dispose()
    }

    /**
     * Returns a new lambda on each read. When invoked, it shows the login dialog only if an
     * attached view has a context.
     */
    override val navigateToLogin: () -> Unit
        get() = {
            view?.context?.apply {
                session.showLoginDialog(this)
            }
        }

    /**
     * Load the ad-info with the current params and initiate tracking
     */
    fun load() {
        // Cancels any earlier load first, so only the latest request writes state.
        objectPageLoadDisposable?.dispose()
        val url = objectPageArgs.url.toString()

        // The composite result is fetched first. flatMap then requests the placement config inside
        // a coroutine-backed Single, and both arrive together as a pair.
        objectPageLoadDisposable = compositeResultUseCase.createCompositeResultObservable(
            adId = adId,
            url = url,
            adType = adType
        )
            .flatMap { compositeResult ->
                rxSingle {
                    // A Left config is logged and replaced by null, so a placement failure does
                    // not fail the page load. The page then has no recommendation or audience
                    // placements.
                    when (val placementConfig = advertisingObjectPlacementUseCase.getConfig(adId)) {
                        is Either.Right -> Pair(placementConfig.value, compositeResult)
                        is Either.Left -> {
                            NmpLog.e(this, placementConfig.value)
                            Pair(null, compositeResult)
                        }
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (placementConfig, compositeResult)  ->
                    state.recommendationPlacements = placementConfig?.getPlacements(PlacementType.RECOMMENDATION)
                    // Only the first audience placement is kept. An empty or missing list gives
                    // null.
                    state.audienceTrackingPlacement = placementConfig?.getPlacements(PlacementType.AUDIENCE)?.firstOrNull()
                    // Exceptions thrown while storing or rendering the result become the same
                    // stored error as a failed request and are reported, instead of escaping the
                    // subscriber.
                    try {
                        handleObjectPageResult(compositeResult)
                    } catch (e: Exception) {
                        makeErrorAndShow(e)
                        AssertUtils.sendException(e)
                    }
                },
                { throwable ->
                    makeErrorAndShow(throwable)
                    // Request failures are both stored through makeErrorAndShow and reported.
                    AssertUtils.sendException(throwable)
                }
            ).addTo(disposables)
    }

    fun handleObjectPageResult(objectPageResult: CompositeResult) {
        // State is written before rendering, so onLoad and the links helper see the new result
        // even if a later step throws.
        state.result = objectPageResult.objectResults
        val adViewResult = objectPageResult.adViewData
        // The owner id from the ad view metadata becomes adLoginId, which isMyOwnAd compares with
        // the signed-in user. Missing metadata leaves it null.
        adLoginId = adViewResult?.let { it.meta?.ownerId?.toString() }

        state.result?.let {
            it.vertical?.let { vertical ->
                if (vertical != MarketType.UNKNOWN.value) {
                    // The favourite vertical is updated only for a non-null vertical other than
                    // MarketType.UNKNOWN.
                    view?.updateFavoriteVertical(it.pulseVertical())
                }
            }
        }

        // Emits or completes on the shared container's subject, so its other consumers learn
        // whether this ad has ad view data.
        if (adViewResult != null) {
            state.adViewResult = adViewResult
            adViewDataContainer.adViewResultSubject.onSuccess(adViewResult)
        } else {
            state.adViewResult = null
            adViewDataContainer.adViewResultSubject.onComplete()
        }

        state.breadcrumbsData = objectPageResult.breadcrumbListData
        // The disposed flag computed next takes the object result's value, then the ad view's,
        // then false. For example, no object result and an ad view ad with isDisposed true gives
        // true.
        state.companyProfileModels = objectPageResult.companyProfileModels

        // Find "disposed"
        state.isDisposed = objectPageResult.objectResults?.isDisposed
            ?: objectPageResult.adViewData?.ad?.isDisposed
                    ?: false

        // Origin-screen tracking fires once per result: it needs isAdTracked to be false and then
        // sets it to true. A null result skips it, and linksHelper's setIsAdTracked resets the
        // flag to false.
        if (state.result?.isAdTracked == false) {
            // The ad type falls back from the object result to the ad view type, then to an empty
            // string.
            val adType = state.result?.adType ?: state.adViewResult?.ad?.adViewType ?: ""
            tracking.trackOriginScreen(adId, adType, objectPageArgs.eventParams)
            state.result?.isAdTracked = true
        }

        // Animated because the data is fresh. onLoad re-renders stored data without animation.
        view?.renderObjectPage(
            result = state.result,
            adViewData = state.adViewResult,
            animate = true,
            additionalLinks = state.result?.additionalLinks
        )

        // The page-view event is sent only if a view is attached when the result arrives. onLoad
        // renders again later but never sends it.
        if (view != null) {
            // A source name exists only for aggregated job ads. Other ads report an empty source.
            val source = (adViewResult?.ad as? AggregatedJobAdResponse)?.source?.name ?: ""
            val jobId = adId.toString()
            val adType = result?.adType ?: adViewResult?.ad?.adViewType ?: ""
            val title = objectPageResult.objectResults?.heading
                ?: objectPageResult.adViewData?.ad?.title ?: ""
            // The vertical comes from the object result when present, else it is derived from the
            // ad view type.
            val vertical = objectPageResult.objectResults?.pulseVertical()
                ?: PulseVerticalHelper.verticalFromAdType(objectPageResult.adViewData?.ad?.adViewType)
            val hasExtendedProfile = objectPageResult.objectResults?.hasExtendedProfile ?: false
            val hasInternalApplication = objectPageResult.objectResults?.hasInternalApplication
                ?: false
            val disposed = state.isDisposed

            // Lists the company profile modules present. A brand profile model and a content model
            // give ["sold-module", "content-module"]; neither gives an empty list.
            val modules = mutableListOf<String>()
            state.companyProfileModels?.let {
                if (it.brandProfileModel != null) {
                    modules.add("sold-module")
                }
                if (it.contentModel != null) {
                    modules.add("content-module")
                }
            }

            val event = ObjectPageTracking.trackViewObjectPage(
                adType = adType,
                adId = jobId,
                vertical = vertical,
                adName = title,
                hasExtendedProfile = hasExtendedProfile,
                hasInternalApplication = hasInternalApplication,
                sourceName = source,
                isDisposed = disposed,
                companyProfileModules = modules
            )
            pulseTrackerHelper.track(event)
        }
    }

    /**
     * Compares the signed-in user's id, as a string, with the owner id stored by
     * handleObjectPageResult.
     */
    fun isMyOwnAd(adLoginId: String?) = spidInfo.finnUserId.toString() == adLoginId

    override fun onLinkClick(url: String, clickedView: View, eventCollectedUrl: String?) {
        // The supplied event URL, if any, is tracked before the link opens.
        eventCollectedUrl?.let {
            eventCollector.track(it)
        }
        clickedView.isClickable = true
        openUri(url, null)
    }

    override fun onLinkClick(url: String, clickedView: View, trackingContext: TrackingContext?) {
        clickedView.isClickable = true
        openUri(url, trackingContext)

        // The Braze apply event is sent only when adType maps to the "job" vertical.
        if (vertical == "job") {
            brazeEventTracker.clickOnJobApply()
        }
    }

    override fun openUri(uri: String?, trackingContext: TrackingContext?) {
        val view = view ?: return
        val context = view.context
        // This deferred action is shared by the logged-in and post-login paths. It re-reads the
        // captured view's context and skips opening when that is null.
        val executeAfterLogin = {
            view.context?.apply {
                linksHelper.openUri(uri, trackingContext, spidInfo, auth)
            }
        }

        // When logged out, the link opens only from the login dialog's callback. When logged in,
        // it opens at once.
        if (!spidInfo.isLoggedIn) {
            session.showLoginDialog(context) {
                executeAfterLogin.invoke()
            }
        } else {
            executeAfterLogin.invoke()
        }
    }

    override fun scrollPage(start: Int, end: Int) {
        view?.scrollPage(start, end)
    }

    override fun onComponentCreated(component: Component, container: ViewGroup) {
        // Stored so loadFollowCompanyComponent can find the placeholder by id later. onSave clears
        // these entries.
        dynamicComponents[component.name] = Pair(component, container)
    }

    override fun onExpandToggleClicked() {
        view?.let {
            // Tracked only while a view is attached.
            pulseTrackerHelper.track(ExtendedProfileTrackingImpl.trackClickOnExpandToggle((adId)))
        }
    }

    override fun navigate(destination: NavigationDestination) {
        view?.context?.also {
            getNavigator(it).set(it, destination)
        }
    }

    override fun getComponent(url: String): Single<Component> {
        return componentService.getComponent(url)
    }

    override fun getComponent(url: String, params: Map<String, String>): Single<Component> =
        componentService.getComponent(url, params)

    /**
     * Looks up the component registered under componentId. Only if it is a Placeholder does it
     * fetch a component from url into the stored container, with adId as the only parameter.
     * Unknown ids and other component types do nothing.
     */
    fun loadFollowCompanyComponent(url: String, componentId: String, adId: String) {
        val pair = dynamicComponents[componentId]
        val component = getComponent(url, Collections.singletonMap("adId", adId))
        val placeholder = pair?.first as? Placeholder
        if (pair != null && placeholder != null) {
            placeholder.fetchComponent(url, pair.second, component)
        }
    }

    /**
     * Only a non-empty user identifier opens the public profile. showPublicFeedbacks below opens
     * the same screen without that check.
     */
    @SuppressLint("CommitTransaction")
    override val showProfile: (String) -> Unit = { userSdrn ->
        if (userSdrn.isNotNullOrEmpty()) {
            view?.context?.also {
                getNavigator(it).set(it, ProfileScreens.UserPublicProfile(userSdrn))
            }
        }
    }

    override val showPublicFeedbacks: (String) -> Unit = { userSdrn ->
        view?.context?.also {
            getNavigator(it).set(it, ProfileScreens.UserPublicProfile(userSdrn))
        }
    }

    /**
     * Storing the error lets onLoad show it again after the view is reattached. Its presence also
     * stops takeView from reloading.
     */
    fun makeErrorAndShow(throwable: Throwable) {
        val networkError = NetworkError(throwable)
        state.networkError = networkError
        showError(networkError)
    }

    internal fun showError(networkError: NetworkError) {
        view?.let {
            // HTTP 501 shows the unsupported-object screen with webUrl and the code. Any other
            // error shows the generic network error, whose retry calls load again.
            if (networkError.code == HttpURLConnection.HTTP_NOT_IMPLEMENTED) {
                it.showUnsupportedObjectError(webUrl, networkError.code)
            } else {
                it.showNetworkError(
                    error = networkError,
                    retryLoad = ::load,
                    progressBar = it.getProgressBar(),
                    emptyStateLayout = it.emptyStateLayout
                )
            }
        }
    }

    fun openAd(adId: Long) {
        view?.context?.also {
            getNavigator(it).set(it, JobItemPageScreens.JobItemPage(adId))
        }
    }

    override fun openPhoneNumber(number: String) {
        view?.context?.also {
            // The number is passed through Uri.parse, category and name are fixed to "n/a", and
            // the last flag is false. This local state hides the presenter's state property inside
            // the block.
            val state = PhoneIntentDialog.PhoneIntentDialogState(
                number = Uri.parse(number).toString(),
                adId = adId.toString(),
                pulseVertical = result?.pulseVertical(),
                category = "n/a",
                name = "n/a",
                false
            )

            dialogController.showDialog(it, state)
        }
    }

    /**
     * Needs an attached view. When logged out, the contact opens from the login callback only if a
     * view is still attached then, because the view may have been dropped while the dialog was
     * open.
     */
    override fun openContact(contactIndex: Int) {
        view?.context?.also {
            if (!loginState.isLoggedIn) {
                session.showLoginDialog(it) {
                    if (view?.context != null) {
                        linksHelper.openContact(spidInfo, contactIndex)
                    }
                }
            } else {
                if (view?.context != null) {
                    linksHelper.openContact(spidInfo, contactIndex)
                }
            }
        }
    }

    override fun openFullscreenGallery(galleryData: List<GalleryData>, position: Int) {
        // The gallery event is tracked even without a view, but navigation needs one.
        pulseTrackerHelper.track(
            UserTracking.trackOpenImageGalleryEvent(
                adId.toString(),
                result?.pulseVertical().orEmpty()
            )
        )

        view?.context?.also {
            getNavigator(it).set(it, JobItemPageScreens.JobFullscreenGallery(galleryData, position))
        }
    }

    /**
     * This method and openVideo, openWrappingButton and openOrderProspect each open the given
     * string as an ACTION_VIEW intent through ActivityUtils, only while a view is attached.
     */
    fun openLogoUrl(url: String) {
        view?.let {
            ActivityUtils.safeStartActivity(it.context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    override fun openMap(
        zoomLevel: Int,
        latitude: Double,
        longitude: Double,
        name: String,
        external: Boolean,
        showPin: Boolean
    ) {
        // Does nothing without a view, or before any result or ad view data is loaded. Otherwise
        // it tracks the map view and lets the overload choose the map, passing the view as this.
        with(view ?: return) {
            if (result == null && adViewResult == null) return
            pulseTrackerHelper.track(
                CommonTracking.trackViewMap(
                    adId,
                    result?.hasExtendedProfile ?: false,
                    result?.pulseVertical()
                        ?: PulseVerticalHelper.verticalFromAdType(adViewResult?.ad?.adViewType)
                )
            )
            openMap(zoomLevel, latitude, longitude, name, external, showPin, this)
        }
    }

    fun openMap(
        zoomLevel: Int,
        latitude: Double,
        longitude: Double,
        name: String,
        isExternal: Boolean,
        shouldShowPin: Boolean,
        view: JobItemPageView
    ) {
        // External maps use a geo intent. Internal ones push the POI map screen, and only that
        // path uses zoom and pin.
        if (isExternal) {
            openExternalMap(latitude, longitude, name, view)
        } else {
            openInternalMap(zoomLevel, latitude, longitude, name, shouldShowPin)
        }
    }

    fun openExternalMap(
        latitude: Double,
        longitude: Double,
        name: String,
        view: JobItemPageView
    ) {
        // Uses the coordinates as both position and query, with the encoded name as label. For
        // example, 59.9, 10.7 and "Main St" give geo:59.9,10.7?q=59.9,10.7(Main%20St).
        val geoLocation =
            "geo:${latitude},${longitude}?q=${latitude},${longitude}(${Uri.encode(name)})"
        ActivityUtils.safeStartActivity(view.context, Intent(Intent.ACTION_VIEW, Uri.parse(geoLocation)))
    }

    fun openInternalMap(
        zoomLevel: Int,
        latitude: Double,
        longitude: Double,
        address: String,
        shouldShowPin: Boolean
    ) {
        view?.context?.also {
            // The title prefers the ad view's title, then the result heading, then empty. The
            // vertical comes only from the ad view type.
            val title = adViewResult?.ad?.title ?: result?.heading ?: ""
            val vertical =
                PulseVerticalHelper.verticalFromAdType(adViewResult?.ad?.adViewType)

            getNavigator(it).set(
                it,
                GlobalScreens.PoiMap(
                    zoomLevel = zoomLevel,
                    poiLat = latitude,
                    poiLon = longitude,
                    address = address,
                    adTitle = title,
                    showPin = shouldShowPin,
                    vertical = vertical.vertical,
                    subVertical = vertical.subVertical
                )
            )
        }
    }

    fun openVideo(url: String) {
        this.view?.let {
            ActivityUtils.safeStartActivity(it.context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    fun openWrappingButton(value: String) {
        this.view?.let {
            ActivityUtils.safeStartActivity(it.context, Intent(Intent.ACTION_VIEW, Uri.parse(value)))
        }
    }


    fun openSearch(finnUrlSet: MutableFinnUrlSet) {
        view?.context?.apply {
            linksHelper.openSearch(finnUrlSet)
        }
    }

    fun openOrderProspect(prospect: String) {
        view?.let {
            ActivityUtils.safeStartActivity(it.context, Intent(Intent.ACTION_VIEW, Uri.parse(prospect)))
        }
    }

    override fun openReportAdScreen(adId: Long) {
        view?.let {
            // Tracking uses the adId argument, while the report screen opened by linksHelper uses
            // the ad id the helper was created with.
            reportTracking.trackClickOnReportAnAd(
                adId = adId,
                vertical = result?.pulseVertical().orEmpty()
            )
        }

        view?.context?.apply {
            linksHelper.openReportScreen(spidInfo)
        }
    }

    /**
     * Ties a subscription to this presenter's lifetime, so the next onSave disposes it.
     */
    fun watchDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun setRecommendations(recommendations: DiscoveryResult) {
        // Kept in state so onLoad passes it when re-rendering. The render in
        // handleObjectPageResult does not pass it.
        state.recommendations = recommendations
    }

    @SuppressLint("RxSubscribeOnError")
    fun isLoggedIn(observer: (isLoggedIn: Boolean) -> Unit) {
        // The observer gets each login-state value on the main thread until onSave clears
        // disposables.
        loginState.isLoggedInObservableOnMain().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isSpidValid ->
                observer.invoke(isSpidValid)
            }.addTo(disposables)
    }

    @SuppressLint("RxSubscribeOnError")
    fun handleState(state: ObjectPagePresenterState) {
        // Each ObserveProfileState adds a new subscriber, so repeating it adds more observers.
        // RequestContactInfoAccess fetches access only while a view is attached.
        when (state) {
            is ObjectPagePresenterState.ProfileState -> showProfileSubject.onNext(state.showProfile)
            is ObjectPagePresenterState.ObserveProfileState -> disposables.add(
                showProfileSubject
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { state.observer(it) }
            )

            is ObjectPagePresenterState.RequestContactInfoAccess -> {
                if (view != null) getContactInfoAccess()
            }
        }
    }

    fun getContactInfoAccess() {
        val contactInfoAccess = objectUserProfileService.getContactInfoAccess(
            spidInfo.finnUserId,
            adId.toString()
        )

        watchDisposable(contactInfoAccess.subscribe({
            // Access is granted only when the response equals the token including its quote
            // characters. Any other value restricts the profile, and an error falls back to the
            // default of true.
            onContactInfoAccess(it == "\"ALLOW\"")
        }, {
            onContactInfoAccess()
        }))
    }

    fun onContactInfoAccess(access: Boolean = true) {
        // Stores the restriction flag, then updates the identity view if the profile layout is on
        // screen. The closing ProfileState(true) is emitted in every case.
        restrictedProfileInfo = !access
        view?.let {
            val objectPageProfile =
                it.findViewById<ObjectPageProfileLayout>(R.id.object_page_profile)
            objectPageProfile?.let { profile ->
                profile.identityView.restrictedProfileInfo = !access
                profile.identityView.updateView()
            }
        }
        handleState(ObjectPagePresenterState.ProfileState(true))
    }

    override fun trackClickInImageCarousel() {
        // The vertical falls back from the object result to the ad view type, then to an empty
        // PulseVertical.
        val adViewType = adViewResult?.ad?.adViewType
        pulseTrackerHelper.track(
            UserTracking.trackClickInImageCarousel(
                adId.toString(),
                result?.pulseVertical()
                    ?: adViewType?.let { PulseVerticalHelper.verticalFromAdType(adViewType) }
                    ?: PulseVertical("")
            )
        )
    }

    override fun navigateToResultPage(
        searchKeyString: String?,
        searchParameters: Map<String, List<String>>
    ) {
        // A search key string that does not convert to a search key skips navigation.
        searchKeyString.toSearchKey()?.also { searchKey ->
            view?.context?.also {
                getNavigator(it).set(
                    it, SearchScreens.SearchList(
                        params = searchParameters,
                        searchKey = searchKey
                    )
                )
            }
        }
    }

    override fun useBigExpandButton(): Boolean = true

    /**
     * A plain substring test: any URL containing "job/apply" matches, and null gives false.
     */
    fun isApplyForJobUrl(url: String?): Boolean = url?.contains("job/apply") ?: false

    override fun onJobApplyButtonClick(url: String, clickedView: View, trackingContext: TrackingContext?) {
        val adViewObject = state.adViewResult?.ad
        val adResponse = (adViewObject as? AggregatedJobAdResponse)

        // Apply tracking is sent before routing. isAggregateJob is true exactly when the ad view's
        // ad is an AggregatedJobAdResponse.
        pulseTrackerHelper.track(
            JobObjectPageTracking.trackClickApplyJobCategorized(
                adId = state.adId.toString(),
                sourceName = adResponse?.source?.name ?: "",
                isAggregateJob = adResponse != null,
                hasExtendedProfile = result?.hasExtendedProfile,
                hasInternalApplication = result?.hasInternalApplication,
                url = url
            )
        )

        // The native check runs only for apply URLs with the native flow feature enabled. All
        // other URLs open as a normal link.
        if (isApplyForJobUrl(url) && Feature.JEA_NATIVE_FLOW.isSupported()) {
            checkIfNativeFormHasAllData(url, clickedView, trackingContext)
        } else {
            onLinkClick(url, clickedView, trackingContext)
        }
    }

    fun checkIfNativeFormHasAllData(
        url: String,
        clickedView: View,
        trackingContext: TrackingContext?
    ) {
        // Creates a fresh scope on the main dispatcher for each click. The use case runs on IO,
        // and the branching resumes on main.
        val scope = CoroutineScope(Job() + Dispatchers.Main)
        scope.launch {
            withContext(Dispatchers.IO) { getAllAdInfoUseCase(adId.toString()) }.also { result ->
                if (result.isSuccess) {
                    // On success, a form type that passes through isFormTypeKnown opens the native
                    // form. A null ad info, form info or form type falls back to the link, and a
                    // failed result also opens the link.
                    result.getOrNull()?.let { adInfo ->
                        adInfo.formInfo?.formType
                            ?.isFormTypeKnown()
                            ?.let {
                                navigateToNativeForm()
                            } ?: run {
                            onLinkClick(url, clickedView, trackingContext)
                        }
                    } ?: run {
                        onLinkClick(url, clickedView, trackingContext)
                    }
                }
                if (result.isFailure) {
                    onLinkClick(url, clickedView, trackingContext)
                }
            }
        }
    }

    fun navigateToNativeForm() {
        // This is posted to the main looper because navigation touches the view and must run on
        // the main thread.
        Handler(Looper.getMainLooper()).post {
            // The view is read when the posted block runs, so a view dropped in between skips
            // navigation.
            view?.apply {
                getNavigator(context)
                    .set(
                        context,
                        GlobalScreens.JobApply(
                            id = adId
                        )
                    )
            }
        }
    }
}
