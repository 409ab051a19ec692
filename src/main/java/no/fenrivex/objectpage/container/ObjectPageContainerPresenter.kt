/*
 * Picks and shows the object page content for one ad inside the container view. On load it hides
 * the list panel when there is no master screen, then either reuses a state already stored on the
 * screen or fetches the ad's type and builds a recommerce or legacy state from it. Both paths
 * store the state on the screen, declare it in the screen's scope and swap the page container's
 * children for a freshly inflated view that borrows the container's toolbar and progress bar. A
 * failed fetch shows a network error with retry, click events from the search controller open
 * another object page, and all subscriptions are cleared in onSave.
 */
package no.fenrivex.objectpage.container

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs
import com.oblera.nmp.sharedobjectpage.ObjectPageContainerView
import com.oblera.nmp.sharedobjectpage.R
import io.reactivex.disposables.CompositeDisposable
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
import no.fenrivex.bap.model.BapObjectPageState
import no.fenrivex.bap.views.BapContainerView
import no.fenrivex.nam2data.AdTypes
import no.fenrivex.objectpage.LegacyObjectPageState
import no.fenrivex.objectpage.ObjectPageView
import no.fenrivex.objectpage.adType.AdRedirect
import no.fenrivex.objectpage.adType.AdTypeService
import no.fenrivex.objectpage.gallery.FullscreenGalleryScreen
import no.fenrivex.objectpage.results.ObjectResults

class ObjectPageContainerPresenter(
    screen: ObjectPageContainerScreen,
    private val searchPageEventController: SearchPageEventController,
    private val args: ObjectPageArgs,
    private val adTypeService: AdTypeService,
) : ViewPresenter<ObjectPageContainerView, ObjectPageContainerScreen>(screen) {
    /**
     * Holds the ad-type fetch and the click listener; onSave calls clear rather than dispose, so
     * the container stays usable if onLoad runs again.
     */
    private val disposables = CompositeDisposable()
    override fun onLoad() {
        super.onLoad()

        // The panel is hidden before any content is inflated, so the layout is settled first.
        addMasterScreen()
        loadOrHandleAdType()
        initListeners()
    }

    private fun addMasterScreen() {
        if (screen.masterScreen == null) {
            view?.findViewById<ViewGroup>(R.id.activity_object_list)?.visibility = View.GONE
        }
    }

    private fun loadOrHandleAdType() {
        // A state already on the screen skips the network fetch, so only a first load asks the
        // service for the ad type.
        if (screen.objectPageState == null) {
            loadAdType(args.adId)
        } else {
            when (screen.objectPageState) {
                is BapObjectPageState -> {
                    handleBapType(screen.objectPageState as BapObjectPageState)
                }
                is LegacyObjectPageState -> {
                    handleLegacyObjectPageType(screen.objectPageState as LegacyObjectPageState)
                }
                else -> {
                    // Any other state type makes error() throw IllegalStateException.
                    error("Unknown object page state")
                }
            }
        }
    }

    fun loadAdType(adId: Long) {
        // Only handleError fades the bar out; on success it is handed to the inflated view through
        // getProgressBar.
        FinnAnimation(view!!.progressBar).fadeIn().start()

        adTypeService.get(adId)
            .doOnError {
                // This only logs; the same error still reaches handleError through the subscribe
                // error callback.
                Log.e("Error while fetching ad type", it.message ?: "Error fetching ad type")
            }
            .subscribe(
                { adRedirect ->
                    handleSuccess(adRedirect, adId)
                },
                { throwable ->
                    handleError(throwable)
                }
            ).addTo(disposables)
    }

    private fun handleBapType(state: BapObjectPageState) {
        // Storing the state on the screen makes a later onLoad take the saved-state branch instead
        // of fetching again.
        screen.objectPageState = state
        val objectPageKoinScope = screen.objectPageScope
        val objectPageState = screen.objectPageState as BapObjectPageState
        // Register the state in the object page scope, replacing any earlier instance
        objectPageKoinScope.declare(objectPageState)

        // Clearing first keeps earlier content, such as the empty-state layout after a retry, from
        // stacking under the new view.
        parentView.removeAllViews()
        val view = layoutInflater.inflate(no.fenrivex.bap.R.layout.bap_container_view, parentView)
        val bapObjectPageContainerView = view.findViewById(no.fenrivex.bap.R.id.bap_container_view) as BapContainerView
        // The lambdas read this.view, the presenter's container, not the local inflated view that
        // shadows it, and they read it only when called.
        bapObjectPageContainerView.getToolbar = { this.view!!.toolbar }
        bapObjectPageContainerView.getProgressBar = { this.view!!.progressBar }
        // onCreate runs after both getters are set, so the inflated view can reach them from the
        // start.
        bapObjectPageContainerView.onCreate()
    }

    private fun handleLegacyObjectPageType(objectPageState: LegacyObjectPageState) {
        screen.objectPageState = objectPageState
        val objectPageKoinScope = screen.objectPageScope
        val legacyObjectPageState = screen.objectPageState as LegacyObjectPageState
        // Register the state in the object page scope, replacing any earlier instance
        objectPageKoinScope.declare(legacyObjectPageState)

        parentView.removeAllViews()
        val view = layoutInflater.inflate(no.fenrivex.verticals.R.layout.objectpage_screen, parentView)
        val objectPageView = view.findViewById(no.fenrivex.verticals.R.id.object_page_view) as ObjectPageView
        objectPageView.getToolbar = { this.view!!.toolbar }
        objectPageView.getProgressBar = { this.view!!.progressBar }
        objectPageView.onCreate()
    }

    private fun handleSuccess(adRedirect: AdRedirect, adId: Long) {
        // Example: a type in AdTypes.recommerce gives BapObjectPageState(adId, type); any other
        // type gives a legacy state whose result is ObjectResults(adId).
        when (adRedirect.adType) {
            in AdTypes.recommerce ->
                handleBapType(BapObjectPageState(adId, adRedirect.adType))
            else -> {
                LegacyObjectPageState(adRedirect.adType).apply {
                    result = ObjectResults(adId)
                }.run {
                    handleLegacyObjectPageType(this)
                }
            }
        }
    }

    internal fun handleError(throwable: Throwable) {
        FinnAnimation(view!!.progressBar).fadeOut().start()

        parentView.removeAllViews()
        // Inflating with a parent attaches the layout, so the lookup below finds it through the
        // container view.
        layoutInflater.inflate(no.fenrivex.verticals.R.layout.empty_state_layout_root, parentView)

        view?.findViewById<EmptyStateLayout>(no.fenrivex.verticals.R.id.empty_state_layout)?.let {
            showNetworkError(
                networkErrorViewGroup = it,
                error = NetworkError(throwable),
                retryAction = { loadAdType(args.adId) },
                container = it,
            )
        }
    }

    private fun initListeners() {
        searchPageEventController.containerEvents
            .subscribe {
                // Only OnClick events are acted on; every other container event is ignored.
                when (it) {
                    is SearchContainerEvent.OnClick ->
                        onClick(it.adId)
                    else -> {}
                }
            }.addTo(disposables)
    }

    private fun onClick(adId: Long) {
        // With no attached view there is no context, and the click is dropped.
        view?.context?.let {
            getNavigator(it).setObjectPageWithMaster(
                context = it,
                screen = GlobalScreensWithMaster.ObjectPageWithMaster(
                    adId = adId,
                )
            )
        }
    }

    /**
     * Both getters force-unwrap view, so using them while no view is attached throws.
     */
    private val layoutInflater: LayoutInflater
        get() = LayoutInflater.from(view!!.context)

    private val parentView: ViewGroup
        get() = view!!.findViewById(R.id.activity_object_page)

    /**
     * Receives the position reported back by the fullscreen gallery and passes it on to the
     * screen.
     */
    @ResultHandler
    fun onFullscreenGalleryPositionChanged(galleryPosition: FullscreenGalleryScreen.GalleryPosition) {
        screen.handleGalleryPositionChanged(position = galleryPosition.position)
    }

    override fun onSave() {
        super.onSave()
        // Clearing stops a pending fetch and the click listener, so their callbacks no longer
        // touch the view after saving.
        disposables.clear()
    }
}
