/*
 * Shows a marketplace explore screen with a Compose header for back, filter and search, an overlay
 * for loading and errors, and a recycler list where explore items sit inside recommendation
 * results. onCreate starts the view model, builds the adapter and discover view, sets the header,
 * then collects view model state on a main-thread coroutine scope. Each state shows or hides the
 * overlay, and success passes the items plus recommendations, cached ones first, into the adapter
 * and discover view. onDestroy saves the list scroll state into the view model and cancels the
 * scope.
 */
package no.fenrivex.bapexplore

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.coordinatorlayout.widget.CoordinatorLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import no.fenrivex.android.navigation.finnflow.ViewLifecycleOwner
import no.fenrivex.android.navigation.lazyScreenViewModel
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.icon.IconItem
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.recommendationsapi.model.DiscoverySuccess
import no.fenrivex.recommendationsapi.model.RecommendationPlacement
import no.fenrivex.recommendationsapi.view.DiscoverView
import no.fenrivex.recommendationsapi.view.DiscoverViewFactory
import no.fenrivex.recommendationsapi.view.NestedItems
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import no.fenrivex.ui.components.compose.result.ComposeErrorLayout
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.ui.components.compose.result.retryButtonConfig
import no.fenrivex.ui.components.compose.toolbar.ComposeToolbar
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import theme.FinnTheme

class ExploreBapView : CoordinatorLayout, ViewLifecycleOwner, KoinComponent {

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    /**
     * Child views are looked up by id through ViewUtil.find, so the inflated layout must contain
     * all three ids.
     */
    private val toolbar: SingleItemRecyclerComposeView by ViewUtil.find(
        this,
        R.id.compose_toolbar
    )
    internal val composeLayoutWrapper: SingleItemRecyclerComposeView by ViewUtil.find(this, R.id.compose_layout_wrapper)
    private val recylerViewWrapper: FrameLayout by ViewUtil.find(this, R.id.recycler_view_wrapper)

    internal val exploreBapViewModel: ExploreBapViewModel by this.lazyScreenViewModel()

    /**
     * Taken from the Koin root scope on first use, which happens in initRecommendations.
     */
    private val discoverViewFactory: DiscoverViewFactory by lazy {
        GlobalContext.get().scopeRegistry.rootScope.get()
    }

    /**
     * Both fields are set only by initRecommendations, and setData and
     * notifyItemRemovedParentAdapter read them unchecked, so those calls must come after onCreate
     * has run initRecommendations.
     */
    private lateinit var discoverView: DiscoverView
    private lateinit var exploreAdapter: ExploreAdapter

    /**
     * The scope has its own Job on the main dispatcher, so cancelling it in onDestroy ends the
     * state collection started in getData.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())

    /**
     * initRecommendations must run before getData, because the collector can call setData at once,
     * and setData uses the lateinit adapter and discover view.
     */
    override fun onCreate() {
        super.onCreate()
        exploreBapViewModel.onCreate()
        initRecommendations()
        initToolbar()
        getData()
    }

    /**
     * Every header action passes this view's context to the view model, which then handles the
     * navigation or opens the bottom sheet.
     */
    @Composable
    fun SearchBarHeader() {
        Column {
            ComposeToolbar(
                modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingXSmall),
                title = stringResource(id = R.string.market_bap),
                backgroundColor = 0.dp,
                navigationIcon = IconItem.GoBack(
                    onClick = {
                        exploreBapViewModel.goBack(context)
                    }
                ),
                endIcon = IconItem.Filter(onClick = { exploreBapViewModel.openFilterBottomSheet(context) })
            )
            ClickableSearchBar(
                icon = IconItem.Search(),
                text = stringResource(id = R.string.search_bap),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                    .padding(
                        top = FinnTheme.dimensions.paddingSmall,
                        bottom = FinnTheme.dimensions.paddingSmall
                    ),
                onClick = {
                    exploreBapViewModel.openSearchBap(context)
                }
            )
        }
    }

    private fun initToolbar() {
        toolbar.setContent {
            FinnTheme {
                SearchBarHeader()
            }
        }
    }

    /**
     * The collector runs until the scope is cancelled, and each emitted state replaces the overlay
     * content set by the state before it.
     */
    private fun getData() {
        scope.launch {
            exploreBapViewModel.state
                .collect { state ->
                    when (state) {
                        is State.Success -> {
                            // Tracking fires on each Success emission, not only the first one.
                            CollectionTracking.trackViewBapDiscover(context)
                            composeLayoutWrapper.visibility = View.GONE
                            // Recommendations stored through setRecommendations take priority over
                            // the discoveryResult carried in the state, so a cached list is shown
                            // again instead of the state's copy.
                            exploreBapViewModel.getCachedRecommendations()?.let {
                                setData(
                                    state.data.exploreAdapterItems,
                                    it
                                )
                            } ?: kotlin.run {
                                setData(
                                    state.data.exploreAdapterItems,
                                    state.data.discoveryResult
                                )
                            }
                        }
                        is State.Error -> {
                            composeLayoutWrapper.visibility = View.VISIBLE
                            composeLayoutWrapper.setContent {
                                FinnTheme {
                                    ComposeErrorLayout(
                                        state.throwable,
                                        retryButtonConfig(context) {
                                            exploreBapViewModel.onRetry()
                                        }
                                    )
                                }
                            }
                        }
                        is State.Loading, State.Idle -> {
                            composeLayoutWrapper.visibility = View.VISIBLE
                            composeLayoutWrapper.setContent { LoadingIndicator() }
                        }
                        is State.Empty -> {
                            // Empty reuses the error layout with a null throwable, still offering
                            // retry through onRetry.
                            composeLayoutWrapper.visibility = View.VISIBLE
                            composeLayoutWrapper.setContent {
                                FinnTheme {
                                    ComposeErrorLayout(
                                        null,
                                        retryButtonConfig(context) {
                                            exploreBapViewModel.onRetry()
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
        }
    }

    private fun initRecommendations() {
        // The column count comes from a resource, so it can differ by screen configuration.
        val columns = context.resources.getInteger(no.fenrivex.dna.R.integer.discover_page_columns)

        val pulseTrackerHelper = exploreBapViewModel.pulseTrackerHelper
        exploreAdapter =
            ExploreAdapter(pulseTrackerHelper, ::notifyItemRemovedParentAdapter)

        discoverView = discoverViewFactory.createDiscoverView(
            recylerViewWrapper,
            columns,
            NestedItems.NestedAdapter(exploreAdapter)
        ) {
            // Item ids are strings, and only numeric ones open an object page: "123" opens id 123,
            // while "abc" gives null and the click is ignored.
            val id = it.id.toLongOrNull()
            if (id != null) {
                exploreBapViewModel.openObjectPage(id, context)
            }
        }
        recylerViewWrapper.addView(discoverView.toRecyclerView())
    }

    /**
     * The explore adapter is updated even when discoveryResult is null, but the preload,
     * list-state restore and metadata steps run only for a non-null result.
     */
    internal fun setData(
        exploreItems: List<ExploreAdapterItem>,
        discoveryResult: DiscoveryResult?
    ) {
        exploreAdapter.updateItems(exploreItems)

        discoveryResult?.let {
            // Only a DiscoverySuccess is stored in the view model, and later Success states then
            // prefer that stored result.
            discoverView.setPreloadedResults(it) { result ->
                if (result is DiscoverySuccess) {
                    exploreBapViewModel.setRecommendations(result.result)
                }
            }
            // Restores the scroll state that onDestroy saved into the view model, if there is one.
            exploreBapViewModel.listState?.let {
                discoverView.restoreListviewState(it)
            }

            discoverView.setRecommendationsMetadata(
                RecommendationPlacement.BAP_EXPLORE,
                PulseVerticalHelper.Vertical.recommerce.value
            )
        }
    }

    /**
     * Passed to ExploreAdapter as its removal callback, and it notifies the outer discover
     * recycler view's adapter at the same position. Nothing happens if that adapter is null.
     */
    internal fun notifyItemRemovedParentAdapter(position: Int) {
        discoverView.toRecyclerView().adapter?.notifyItemRemoved(position)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check covers a destroy that happens before initRecommendations has set discoverView.
        if (::discoverView.isInitialized) {
            exploreBapViewModel.listState = discoverView.getListviewState()
        }
        // Cancelling after the state is saved stops the collector, so no later emission reaches
        // views that are being torn down.
        scope.cancel()
    }
}
