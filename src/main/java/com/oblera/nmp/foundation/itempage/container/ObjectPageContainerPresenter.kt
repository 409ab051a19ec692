/*
 * Picks the item page view to show for an ad and places it in the page container. On load the
 * presenter hides the list pane when the screen has no master screen. If the screen already holds
 * a state, that state is reused; if not, AdTypeService fetches the ad's type and its vertical
 * decides the state. Each handler stores the state on the screen, declares it in the screen's
 * object page scope, empties the container, inflates a vertical-specific layout, wires in toolbar
 * and progress bar lambdas, and then calls onCreate. A failed fetch shows an empty state whose
 * retry fetches again, search container clicks open a new object page, and onSave disposes every
 * subscription.
 */
package com.oblera.nmp.foundation.itempage.container

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.oblera.nmp.foundation.shared.utils.Vertical
import com.oblera.nmp.foundation.shared.utils.adType.AdRedirect
import com.oblera.nmp.foundation.shared.utils.adType.AdTypeService
import com.oblera.nmp.job.itempage.JobItemPageState
import com.oblera.nmp.mobility.itempage.MobilityItemPageState
import com.oblera.nmp.realestate.itempage.RealestateItemPageState
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageContainerView
import com.oblera.nmp.sharedobjectpage.ObjectPageState
import com.oblera.nmp.sharedobjectpage.R

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import no.fenrivex.android.navigation.GlobalScreensWithMaster
import no.fenrivex.android.navigation.finnflow.ResultHandler
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.networking.NetworkError
import com.oblera.nmp.foundation.search.controller.SearchContainerEvent
import com.oblera.nmp.foundation.search.controller.SearchPageEventController
import no.fenrivex.android.ui.util.effects.FinnAnimation
import no.fenrivex.android.ui.widget.result.EmptyStateLayout
import no.fenrivex.android.ui.widget.result.showNetworkError
import no.fenrivex.android.util.addTo
import no.fenrivex.bap.model.RecommerceObjectPageState
import no.fenrivex.bap.views.BapContainerView
import no.fenrivex.objectpage.LegacyObjectPageState
import no.fenrivex.objectpage.ObjectPageView
import no.fenrivex.objectpage.gallery.FullscreenGalleryScreen
import no.fenrivex.objectpage.results.ObjectResults

class ObjectPageContainerPresenter(
    screen: ObjectPageContainerScreen,
    private val searchPageEventController: SearchPageEventController,
    private val args: ObjectPageArgs,
    private val adTypeService: AdTypeService
) : ViewPresenter<ObjectPageContainerView, ObjectPageContainerScreen>(screen) {

    /**
     * Holds both the ad type fetch and the search event subscription, so the single clear in
     * onSave ends both.
     */
    private val disposables = CompositeDisposable()
    /**
     * Keeps the latest fetch so a new loadAdType can drop it before subscribing again.
     */
    private var adTypeDisposable: Disposable? = null
    /**
     * Starts as the ad id from args and is overwritten by each loadAdType, so retry reloads the
     * most recently requested ad.
     */
    private var currentAdId: Long = args.adId
    override fun onLoad() {
        super.onLoad()

        addMasterScreen()

        loadOrHandleAdType()
        initListeners()
    }

    private fun addMasterScreen() {
        // The list pane is hidden with GONE when there is no master screen, and nothing in this
        // presenter makes it visible again.
        if (screen.masterScreen == null) {
            view?.findViewById<ViewGroup>(R.id.activity_object_list)?.visibility = View.GONE
        }
    }

    /**
     * Only a null state triggers a network fetch, using the ad id from args. A saved state skips
     * the fetch, and any unrecognised state type throws IllegalStateException.
     */
    private fun loadOrHandleAdType() = when (screen.objectPageState) {
        null -> loadAdType(args.adId)
        is RecommerceObjectPageState -> handleBapType(screen.objectPageState as RecommerceObjectPageState)
        is RealestateItemPageState -> handleRealestateObjectPageType(screen.objectPageState as RealestateItemPageState)
        is MobilityItemPageState -> handleMobilityObjectPageType(screen.objectPageState as MobilityItemPageState)
        is JobItemPageState -> handleJobItempageType(screen.objectPageState as JobItemPageState)
        is LegacyObjectPageState -> handleLegacyObjectPageType(screen.objectPageState as LegacyObjectPageState)
        else -> error("Unknown object page state")
    }

    fun loadAdType(adId: Long) {
        // Requires an attached view. The progress bar fades in here, and only handleError fades it
        // out; on success it is handed to the inflated page through getProgressBar.
        FinnAnimation(view!!.progressBar).fadeIn().start()

        currentAdId = adId
        // CompositeDisposable.remove also disposes what it removes, so an earlier fetch still in
        // flight cannot later replace the page of a newer request.
        adTypeDisposable?.let { disposables.remove(it) }
        adTypeService.get(adId)
            .doOnError { Log.e("Error while fetching ad type", it.message ?: "Error fetching ad type") }
            .subscribe(
                { adRedirect -> handleSuccess(adRedirect, adId) },
                ::handleError
            )
            .also { adTypeDisposable = it }
            .addTo(disposables)
    }

    private fun handleBapType(state: RecommerceObjectPageState) {
        screen.objectPageState = state
        // The state is declared in the scope before the layout is inflated and its onCreate runs.
        screen.objectPageScope.declare(screen.objectPageState as RecommerceObjectPageState)

        // Emptying the container first means only one page, or the empty state, is ever attached
        // at a time.
        parentView.removeAllViews()

        // Inflating with parentView as root attaches the layout and returns parentView, so
        // findViewById searches the hierarchy that was just added.
        val bapView = layoutInflater
            .inflate(no.fenrivex.bap.R.layout.bap_container_view, parentView)
            .findViewById<BapContainerView>(no.fenrivex.bap.R.id.bap_container_view)

        // These lambdas read the presenter's view on every call, so they fail with a
        // NullPointerException if called after the view is gone.
        bapView.getToolbar = { view!!.toolbar }
        bapView.getProgressBar = { view!!.progressBar }

        bapView.onCreate()
    }

    private fun handleLegacyObjectPageType(state: LegacyObjectPageState) {
        screen.objectPageState = state
        screen.objectPageScope.declare(screen.objectPageState as LegacyObjectPageState)

        parentView.removeAllViews()

        val objectPageView = layoutInflater
            .inflate(no.fenrivex.verticals.R.layout.objectpage_screen, parentView)
            .findViewById<ObjectPageView>(no.fenrivex.verticals.R.id.object_page_view)

        objectPageView.getToolbar = { view!!.toolbar }
        objectPageView.getProgressBar = { view!!.progressBar }

        objectPageView.onCreate()
    }

    /**
     * The parameter is the general ObjectPageState, but the cast on declare throws
     * ClassCastException for any other type. loadOrHandleAdType calls this only after an is-check.
     */
    private fun handleRealestateObjectPageType(state: ObjectPageState) {
        screen.objectPageState = state
        screen.objectPageScope.declare(screen.objectPageState as RealestateItemPageState)

        parentView.removeAllViews()

        val realestateObjectPageView = layoutInflater
            .inflate(com.oblera.nmp.realestate.itempage.R.layout.realestate_itempage_screen, parentView)
            .findViewById<ObjectPageView>(com.oblera.nmp.realestate.itempage.R.id.realestate_item_page_view)

        realestateObjectPageView.getToolbar = { view!!.toolbar }
        realestateObjectPageView.getProgressBar = { view!!.progressBar }

        realestateObjectPageView.onCreate()
    }

    /**
     * Same steps as the real estate handler, using the mobility cast, layout and view id.
     */
    private fun handleMobilityObjectPageType(state: ObjectPageState) {
        screen.objectPageState = state
        screen.objectPageScope.declare(screen.objectPageState as MobilityItemPageState)

        parentView.removeAllViews()

        val objectPageView = layoutInflater
            .inflate(com.oblera.nmp.mobility.itempage.R.layout.mobility_itempage_screen, parentView)
            .findViewById<ObjectPageView>(com.oblera.nmp.mobility.itempage.R.id.mobility_itempage_view)

        objectPageView.getToolbar = { view!!.toolbar }
        objectPageView.getProgressBar = { view!!.progressBar }

        objectPageView.onCreate()
    }

    /**
     * Same steps again, for job item page states.
     */
    private fun handleJobItempageType(state: ObjectPageState) {
        screen.objectPageState = state
        screen.objectPageScope.declare(screen.objectPageState as JobItemPageState)

        parentView.removeAllViews()

        val jobItemPageView = layoutInflater
            .inflate(com.oblera.nmp.job.itempage.R.layout.job_itempage_screen, parentView)
            .findViewById<ObjectPageView>(com.oblera.nmp.job.itempage.R.id.job_itempage_view)

        jobItemPageView.getToolbar = { view!!.toolbar }
        jobItemPageView.getProgressBar = { view!!.progressBar }

        jobItemPageView.onCreate()
    }

    private fun handleSuccess(
        adRedirect: AdRedirect,
        adId: Long
    ) {
        // Only RECOMMERCE gets its own page. An ad whose vertical is MOBILITY gets
        // LegacyObjectPageState(adType, adId) rather than a MobilityItemPageState, so the
        // vertical-specific handlers are reached only through a state the screen already holds.
        when (Vertical.fromAdType(adRedirect.adType)) {
            Vertical.RECOMMERCE -> handleBapType(RecommerceObjectPageState(adId, adRedirect.adType))
            Vertical.MOBILITY -> handleLegacyObjectPageType(useLegacyObjectPage(adRedirect, adId))
            Vertical.REALESTATE -> handleLegacyObjectPageType(useLegacyObjectPage(adRedirect, adId))
            Vertical.JOBS -> handleLegacyObjectPageType(useLegacyObjectPage(adRedirect, adId))
            Vertical.UNSUPPORTED -> handleLegacyObjectPageType(useLegacyObjectPage(adRedirect, adId))
        }
    }

    private fun useLegacyObjectPage(
        adRedirect: AdRedirect,
        adId: Long
    ): LegacyObjectPageState {
        // The results object is set here with the same ad id.
        return LegacyObjectPageState(adRedirect.adType, adId).apply {
            this.result = ObjectResults(adId)
        }
    }

    /**
     * The empty state replaces the page content, and its retry reloads with the ad id of the
     * most recent load.
     */
    private fun handleError(throwable: Throwable) {
        // No page view takes over the progress bar on this path, so it is faded out here.
        FinnAnimation(view!!.progressBar).fadeOut().start()

        parentView.removeAllViews()
        layoutInflater
            .inflate(com.oblera.nmp.foundation.itempage.R.layout.empty_state_layout_root, parentView)

        // If the inflated layout has no view with this id, no error UI is shown and the container
        // stays empty.
        view?.findViewById<EmptyStateLayout>(com.oblera.nmp.foundation.itempage.R.id.empty_state_layout)
            ?.let { emptyStateLayout ->
                emptyStateLayout.showNetworkError(
                    error = NetworkError(throwable),
                    retryLoad = { loadAdType(currentAdId) },
                    emptyStateLayout = emptyStateLayout
                )
            }
    }

    private fun initListeners() {
        // Events other than OnClick are ignored.
        searchPageEventController.containerEvents
            .subscribe { event ->
                if (event is SearchContainerEvent.OnClick) {
                    onClick(adId = event.adId)
                }
            }
            .addTo(disposables)
    }

    private fun onClick(adId: Long) {
        // If the view or its context is missing, the click is dropped without navigating.
        view?.context?.let {
            it.getNavigator().setObjectPageWithMaster(
                context = it, screen = GlobalScreensWithMaster.ObjectPageWithMaster(adId = adId)
            )
        }
    }

    /**
     * Recomputed from the current view on each access, so it must not be read while the view is
     * detached.
     */
    private val layoutInflater: LayoutInflater
        get() = LayoutInflater.from(view!!.context)

    /**
     * Resolved on each access. Every handler and the error path inflate into this container.
     */
    private val parentView: ViewGroup
        get() = view!!.findViewById(R.id.activity_object_page)

    @ResultHandler
    fun onFullscreenGalleryPositionChanged(galleryPosition: FullscreenGalleryScreen.GalleryPosition) {
        // Forwards only the numeric position to the screen.
        screen.handleGalleryPositionChanged(galleryPosition.position)
    }

    override fun onSave() {
        super.onSave()
        // Unlike dispose, clear leaves the composite usable, so the subscriptions added by a later
        // onLoad are still tracked. adTypeDisposable may then point at a disposed fetch, and
        // removing it in loadAdType has no effect.
        disposables.clear()
    }
}
