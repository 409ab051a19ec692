/*
 * Shows real-estate search results in a recycler list inside a coordinator layout. It keeps the
 * list, the layout manager, the progress/empty/result mode, the filter tag row, the filter tooltip
 * and the content cards in step with a presenter resolved from Koin. onCreate must run first: it
 * builds the adapter and banner preloader, registers scroll listeners and subscribes to the
 * presenter's hint, feedback, banner-layer and content-card streams, then wires the filter tag
 * row. The presenter then pushes state in through updateResults, which picks a layout manager from
 * display and vertical, hands the results to the adapter and chooses what the result layout shows.
 * onDestroy releases the subscriptions along with any pending location request, the ad banners and
 * the tooltip.
 */
package com.oblera.nmp.realestate.search.resultpage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.oblera.nmp.Tooltip
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.banners.ui.RecyclerViewBannerPreloader
import com.oblera.nmp.foundation.search.actions.LegacyFeedback
import com.oblera.nmp.foundation.search.actions.SaveSearchHintHeader
import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchContentCard
import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackState
import com.oblera.nmp.foundation.search.controller.SearchPageStateController
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.foundation.search.ui.canShowFilterTooltipBasedOnDateRules
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.warp.NMPTheme
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Flavor
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.EmptyStateConfig
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.util.LocationProviderImpl
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.bottomsheetfilter.controller.FilterTagEvent
import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterStateController
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.promotions.contentcard.ui.ContentCardModal
import no.fenrivex.recyclerview.LegacyRecyclerView
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.searchutils.getColumns
import no.fenrivex.toolbar.ToolbarManager
import no.fenrivex.ui.components.filtertag.FilterTagRowView
import no.ralrizo.search.Vertical
import org.koin.mp.KoinPlatformTools

/**
 * Driven through ViewLifecycle, so the host calls onCreate before any result update and onDestroy
 * at teardown.
 */
class RealEstateSearchPageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attributeSet, defStyleAttr), ViewLifecycle {

    /**
     * Created in onCreate. Calling updateResults, delete, cleanAdBanners or the state handlers
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: RealEstateSearchAdapter
    /**
     * These four subscriptions are kept in their own fields rather than in disposables, and
     * onDestroy disposes each one separately.
     */
    private var searchHintState: Disposable? = null
    private var reviewFeedbackState: Disposable? = null
    private var bannerLayerState: Disposable? = null
    private var searchContentCardDisposable: Disposable? = null
    /**
     * Cached so that repeated updates with the same column count reuse one instance; see
     * getLayoutManager.
     */
    private var linearLayoutManager: LinearLayoutManager? = null
    private var staggeredGridLayoutManager: StaggeredGridLayoutManager? = null
    /**
     * Resolved once, on first access. The Koin scope attached to the context is tried first, and
     * the root scope is used when the context has none.
     */
    internal val presenter: RealEstateSearchPagePresenter by lazy {
        context.getKoinScope()?.get<RealEstateSearchPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    private lateinit var bannerPreloader: RecyclerViewBannerPreloader
    val recyclerView: LegacyRecyclerView by ViewUtil.find(this, R.id.search_results_recyclerview)
    internal val contentCardModal by ViewUtil.find<ComposeView>(this, R.id.content_card_modal)
    private val moreProgress: View by ViewUtil.find(this, R.id.search_more_progress)
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.search_results_result_layout)
    private val toolbarContainer by ViewUtil.find<LinearLayout>(this, R.id.toolbar_container)

    /**
     * The default throws, so the owner must assign a listener before the adapter reports a click.
     * The adapter's value is passed on as its toString().
     */
    var onMasterDetailClickListener: (String) -> Unit = {
        throw IllegalStateException("onMasterDetailClickListener not set")
    }
    /**
     * Non-null only while a location request is in flight. getLocation uses it to avoid starting a
     * second request.
     */
    private var locationProvider: LocationProviderImpl? = null
    /**
     * The tooltip currently shown over the open-filter button, or null.
     */
    private var filterTooltip: Tooltip? = null
    private val filterTags by ViewUtil.find<FilterTagRowView>(this, R.id.filter_tag_row)

    private fun initFilterTagListeners() {
        // The row is found by id and may be absent from the layout; in that case no filter
        // subscriptions are made.
        if (filterTags == null) {
            return
        }
        // The filter controller and the toolbar manager are optional (getOrNull). The page state
        // controller is fetched with get, so it must be registered in one of the two scopes.
        val controller = context.getKoinScope()?.getOrNull<SearchFilterStateController>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope
                .getOrNull<SearchFilterStateController>()
        val manager = context.getKoinScope()?.getOrNull<ToolbarManager>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.getOrNull<ToolbarManager>()
        val pageStateController: SearchPageStateController = context.getKoinScope()?.get<SearchPageStateController>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<SearchPageStateController>()
        // Each new filter selection redraws the tags; errors are only logged.
        controller?.filterSelection?.let {
            it.subscribe(
                { filterSelection -> filterTags.handleSelection(filterSelection) },
                { throwable -> logError(throwable, "Failed to get filter selection") }
            ).addTo(disposables)
        }
        // On every toolbar emission, the row is refreshed from the controller's current selection
        // when the container says the filter is visible, and hidden otherwise. A null
        // containerState counts as not visible.
        manager?.getToolbar()?.let {
            it.subscribe(
                {
                    if (presenter.containerState?.filterIsVisible == true) {
                        controller?.let { filterTags.handleSelection(controller.currentFilterSelection()) }
                    } else {
                        filterTags.visibility = GONE
                    }
                },
                { throwable -> logError(throwable, "Failed to get toolbar") }
            ).addTo(disposables)
        }
        // A vertical change first updates the row and then retries the tooltip, which anchors to
        // the row's open-filter button.
        pageStateController.vertical.subscribe(
            { filterTags.handleVertical(it)
                showFilterTooltip()
            },
            { throwable -> logError(throwable, "Failed to get vertical") }
        ).addTo(disposables)
    }

    /**
     * Forwards the row's three user actions as FilterTagEvents. Without a registered
     * FilterTagEventController, the callbacks are still set but do nothing.
     */
    private fun initFilterTagRow() {
        val filterTagEventController = context.getKoinScope()?.getOrNull<FilterTagEventController>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.getOrNull<FilterTagEventController>()
        filterTags?.setRemoveFilterTag {
            filterTagEventController?.send(FilterTagEvent.RemoveFilterTag(it))
        }
        filterTags?.setNavigateToFilter {
            filterTagEventController?.send(FilterTagEvent.NavigateToFilter(it))
        }
        filterTags?.setOpenFilterClicked {
            filterTagEventController?.send(FilterTagEvent.OpenFilterClicked)
        }
    }

    override fun onCreate() {
        presenter.let {
            // The load-more callback asks the presenter for the next page.
            recyclerView.setupMoreListener({ it.onLoadMoreData() }, 10)
            recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Every scroll state change, including settling to idle, is reported to the
                    // presenter.
                    presenter.searchViewScrolled()
                }
            })
            recyclerView.setMotionEventSplittingEnabled(false)
            // The pool takes the search key's vertical as it is at creation time.
            val bannerPool = BannerPool(recyclerView.context, it, true, false)
            bannerPool.searchVertical = it.state.searchKey.vertical

            // Clicks on result items go out through onMasterDetailClickListener.
            adapter = RealEstateSearchAdapter(it, it.display, bannerPool) {
                onMasterDetailClickListener(it.toString())
            }
            // preload banners when scrolling
            bannerPreloader = RecyclerViewBannerPreloader(
                bannerPool,
                getItemAtPosition = { position ->
                    runCatching {
                        // Only items whose view type is 2 are offered to the preloader. The safe
                        // cast yields null if such an item isn't a BannerCell, and runCatching
                        // turns an out-of-range position or any other exception into null as well.
                        if (adapter.getItemViewType(position) == 2) {
                            return@runCatching (adapter.getItem(position) as? BannerCell)?.advertisingData
                        }
                        null
                    }.getOrNull()
                }
            ) { adapter.itemCount }
            // Keeps six off-screen item views before sending them to the recycled pool.
            recyclerView.setItemViewCacheSize(6)
            recyclerView.setAdapter(adapter)

            // For items of a normal ad type, the SearchQuestCell thumbnail URL is preloaded, if it
            // is present and non-empty, wrapped in a UrlResolver that adds the width dimension.
            // Every other item yields nothing.
            recyclerView.addOnScrollListener(
                imageLoader.getPreloader(
                    { position ->
                        if (CommonObjectListUtils.isNormalAdType(adapter.getItemViewType(position))) {
                            listOfNotNull(
                                (adapter.getItem(position) as? SearchQuestCell)?.resultEntry?.image?.url)
                                .flatMap { url ->
                                    if (url.isNotNullOrEmpty()) {
                                        listOf(UrlResolver(url, UrlResolver.AddUrlDim.WIDTH))
                                    } else {
                                        emptyList()
                                    }
                                }
                        } else emptyList()
                    }, { _, position: Int, _: Int ->
                        if (CommonObjectListUtils.isNormalAdType(
                                adapter.getItemViewType(position))) {
                            // The preload size is the thumbnail size read at construction; items
                            // that aren't preloaded return null.
                            return@getPreloader intArrayOf(imageWidth, imageHeight)
                        }
                        null
                    })
            )

            recyclerView.addOnScrollListener(tooltipScrollListener)
            recyclerView.addOnScrollListener(bannerPreloader)
            // The hint and feedback streams have no observeOn here, so their handlers run on
            // whatever thread those streams emit on.
            searchHintState = it.searchHintState.subscribe(
                { this.onSearchHintState(it) },
                { throwable -> logError(throwable, "Failed to get search hint state") }
            )

            reviewFeedbackState = it.reviewFeedbackState.subscribe(
                { this.onReviewFeedbackState(it) },
                { throwable -> logError(throwable, "Failed to get legacy FeedbackState") }
            )
            // The handler changes the adapter, so emissions are moved to the main thread first.
            bannerLayerState = it.getBannerLayerState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { this.onBannerLayerState(it) },
                    { throwable -> logError(throwable, "Failed to get banner layer state") }
                )
            // The content card state is requested for the vertical as it is at creation time.
            searchContentCardDisposable = it.contentCardHandler.contentCardState(
                it.state.searchKey.vertical).subscribe(
                { contentCardState: ContentCardState -> onContentCard(contentCardState) },
                { throwable -> logError(throwable, "Failed to get Braze content card") }
                )
        }
        // The row's callbacks are set before its subscriptions start, and both come after the
        // presenter-driven setup above.
        initFilterTagRow()
        initFilterTagListeners()
    }

    private fun logError(throwable: Throwable, message: String) {
        NmpLog.e(this, message, throwable)
    }

    /**
     * Created on first use, when onCreate registers its preloader.
     */
    private val imageLoader: FinnImageLoader by lazy { FinnImageLoader(context) }

    private fun showFilterTooltip() {
        if (filterTags == null) {
            return
        }
        // The tooltip is limited to one build flavor. It also needs a containerState with
        // filterAutoShow false and filterIsVisible true, and the date rules must allow it.
        if (Flavor.fromBuildConfig() == Flavor.TORI) {
            presenter.containerState?.let {
                if (!it.filterAutoShow) {
                    presenter.containerState?.filterIsVisible?.let { visible ->
                        if (visible) {
                            if (canShowFilterTooltipBasedOnDateRules(context)) {
                                // Any tooltip already shown is hidden first, so only one stays
                                // attached.
                                if (filterTooltip != null) {
                                    removeFilterTooltip()
                                }
                                // Waits until the open-filter button is laid out, so the tooltip
                                // anchors to its measured position.
                                ViewUtil.afterLayout(filterTags.openFilterButton) {
                                    val message = context.getString(com.oblera.nmp.foundation.search.R.string.filter_tags_tooltip)
                                    filterTooltip = Tooltip(message, filterTags.openFilterButton, false).apply { show() }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the tooltip on the first scroll that actually moves the list (non-zero dx or dy) and
     * then unregisters itself. Since onCreate adds it only once, a tooltip shown after that first
     * scroll isn't removed by scrolling.
     */
    private val tooltipScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dx != 0 || dy != 0) {
                removeFilterTooltip()
                recyclerView.removeOnScrollListener(this)
            }
        }
    }

    /**
     * Holds the filter tag subscriptions. onDestroy clears rather than disposes it, so it can
     * accept new subscriptions if onCreate runs again.
     */
    private val disposables = CompositeDisposable()
    /**
     * Thumbnail size in pixels, read once at construction and used as the image preload size.
     */
    private val imageWidth = resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.thumbnail_width)
    private val imageHeight = resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.thumbnail_height)

    /**
     * The location request is cleared and the banners released before the subscriptions are
     * dropped. The tooltip scroll listener is removed here in case no scroll ever removed it.
     */
    override fun onDestroy() {
        cancelLocationRequest()
        cleanAdBanners()
        searchHintState?.dispose()
        reviewFeedbackState?.dispose()
        bannerLayerState?.dispose()
        searchContentCardDisposable?.dispose()
        disposables.clear()
        removeFilterTooltip()
        recyclerView.removeOnScrollListener(tooltipScrollListener)
    }

    /**
     * Reports an empty success to the presenter, then requests a location. The callback searches
     * with the location, or reports a cancel when it is null, and resets the field so a new
     * request can start.
     */
    fun getLocation() {
        if (locationProvider == null) {
            presenter.onSearchSuccess(null)
            val locationProviderImpl = LocationProviderImpl(context)
            locationProviderImpl.getLocation(true) { location ->
                if (location != null) {
                    presenter.searchWithLocation(location)
                } else {
                    presenter.onUserCanceledLocation()
                }
                locationProvider = null
            }
            locationProvider = locationProviderImpl
        }
    }

    /**
     * Clears the pending provider and drops the reference; does nothing when no request is
     * pending.
     */
    fun cancelLocationRequest() {
        locationProvider?.let {
            it.clear()
            locationProvider = null
        }
    }

    private fun updateAdapter(results: SearchResults?) {
        // The old state is captured before setResult and setAdapter change it: whether the adapter
        // had results, whether the presenter's display differs by identity, and the first fully
        // visible position.
        val hadResult = adapter.hasResult()
        val displayChanged = adapter.display !== presenter.display
        val firstItemPosition =
            (recyclerView.firstCompletelyVisiblePosition)
        adapter.display = presenter.display
        adapter.setResult(results)
        // Banners are preloaded only when there is at least one result.
        results?.let {
            if (it.size() > 0) {
                bannerPreloader.load(recyclerView)
            }
        }
        // Banners built for the old display are released once the display changes.
        if (displayChanged) {
            cleanAdBanners()
        }
        // The adapter is attached on the first result and re-attached whenever the display
        // changes. After a display change, the list returns to the old first visible item; for
        // example, switching from list to grid with item 12 on top scrolls the grid to 12, while a
        // position of 0 or below is left alone.
        if (!hadResult || displayChanged) {
            recyclerView.setAdapter(adapter)
            if (displayChanged) {
                if (firstItemPosition > 0) {
                    //start to new display from where we left off unless the position is 0.
                    recyclerView.scrollToPosition(firstItemPosition)
                }
            }
        }
    }

    fun cleanAdBanners() {
        adapter.cleanAdBanners()
    }

    fun showMoreProgress() {
        moreProgress.visibility = VISIBLE
    }

    fun hideMoreProgress() {
        moreProgress.visibility = GONE
    }

    /**
     * Hides the load-more spinner before the result layout shows the error.
     */
    fun setError(error: Throwable) {
        hideMoreProgress()
        resultLayout.setError(error)
    }

    private fun updateLayoutManager(results: SearchResults?) {
        // Null results leave the previous layout manager, padding and columns in place.
        if (results != null) {
            val searchKey = results.searchKey
            val vertical = searchKey.vertical
            val display = presenter.display
            // Columns come from the companion getColumns: 0 for list display, 2 for a sidebar in
            // landscape or on a tablet, and otherwise the vertical's default.
            val columns = getColumns(display, vertical, presenter.isSideBar())
            val layoutManager = getLayoutManager(columns)
            val decorationType = getDecor(display, vertical)
            // Grid display with padding decoration gets a medium top padding. Every other case
            // sets the top padding to 0, so leaving grid removes it. Left, right and bottom
            // padding are kept.
            if (decorationType == LegacyRecyclerView.DecorationType.PADDING && display === Display.GRID) {
                val topPaddingSpacing =
                    recyclerView.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_medium)
                    recyclerView.setPadding(
                        recyclerView.paddingLeft,
                        topPaddingSpacing,
                        recyclerView.paddingRight,
                        recyclerView.paddingBottom
                    )
            } else {
                recyclerView.setPadding(
                    recyclerView.paddingLeft,
                    0,
                    recyclerView.paddingRight,
                    recyclerView.paddingBottom
                )
            }
            recyclerView.setLayoutManager(layoutManager, decorationType)
            // The second value is at least the vertical's default. For example, list display on a
            // vertical whose default is 2 sends (0, 2), and a 2-column sidebar grid on a vertical
            // whose default is 3 sends (2, 3).
            presenter.updateColumns(columns, columns.coerceAtLeast(getColumns(vertical)))
        }
    }

    private fun getLayoutManager(span: Int): RecyclerView.LayoutManager {
        // A span of 0 or 1 gives a vertical linear manager, created once and reused. Two or more
        // give a staggered grid that is reused only while its span count matches; a cached 2-span
        // grid asked for 3 is replaced by a new 3-span one, which becomes the cache.
        return if (span < 2) {
            linearLayoutManager ?: LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false).also { linearLayoutManager = it }
        } else {
            staggeredGridLayoutManager?.takeIf { it.spanCount == span }
                ?: StaggeredGridLayoutManager(span, StaggeredGridLayoutManager.VERTICAL).also { staggeredGridLayoutManager = it }
        }
    }

    private fun getDecor(
        display: Display,
        vertical: Vertical
    ): LegacyRecyclerView.DecorationType {
        // Padding decoration is used only for grid display on a vertical whose default column
        // count is positive; list display always gets dividers.
        return if (display === Display.GRID && getColumns(vertical) > 0) {
            LegacyRecyclerView.DecorationType.PADDING
        } else LegacyRecyclerView.DecorationType.DIVIDER
    }

    fun updateResults(
        results: SearchResults?,
        error: Throwable?
    ) {
        // The layout manager and the adapter are updated first; the result layout mode is then
        // chosen from results and error.
        updateLayoutManager(results)
        updateAdapter(results)
        // Shows progress when no adapter is attached to the list.
        if (recyclerView.getAdapter() == null) {
            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
        }
        hideMoreProgress()
        // True only for non-null results that the adapter shows as empty; null results never
        // count.
        val adapterEmpty = results != null && adapter.isEmpty()
        if (adapterEmpty) {
            // Stop listening once cells have been rendered
            recyclerView.setRenderStatusListener(object : LegacyRecyclerView.RenderStatusListener {
                override fun onRendered(cells: Int) {
                    if (cells > 0) {
                        recyclerView.setRenderStatusListener(null)
                    }
                }
            })
        }
        when {
            // No results and no error means a search is still running.
            results == null && error == null -> {
                resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
            }
            // Reached both by null results with an error and by results with zero entries; both
            // show the empty state.
            results == null || results.size() == 0 -> {
                val title: String = resources.getString(no.fenrivex.dna.R.string.no_results_found)
                // When the saved-search handler allows saving these results, the empty state gets
                // an icon, a save message and a button calling onSaveSearchButtonClicked.
                // Otherwise it shows only the title.
                val emptyStateConfig = if (presenter.savedSearchHandler.isSaveEnabled(results)) {
                    val icon = context.getDrawableCompat(no.fenrivex.ui.components.compose.R.drawable.ic_empty_notifications_32dp)
                    val saveSearchMessage = resources.getString(com.oblera.nmp.foundation.search.R.string.foundation_save_search_message)
                    val buttonLabel = resources.getString(com.oblera.nmp.foundation.search.R.string.foundation_search_yes_please)
                    val buttonConfig = ButtonConfig(buttonLabel) { presenter.onSaveSearchButtonClicked() }

                    EmptyStateConfig(icon, title, saveSearchMessage, buttonConfig)
                } else {
                    EmptyStateConfig(null, title, null, null)
                }
                resultLayout.emptyStateLayout.setEmptyStateConfig(FinnResultLayout.FinnResultLayoutMode.EMPTY, emptyStateConfig)
                resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.EMPTY)
                // With nothing to scroll, the toolbar container is pinned; showing results
                // switches it back to scroll with enter-always.
                setNotScrollAppBar()
            }
            else -> {
                resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
                setScrollAppBar()
            }
        }
        // An empty adapter is moved back to the top after the mode change.
        if (adapterEmpty) {
            recyclerView.setSelectionFromTop(0, 0)
        }
        // The toolbar is refreshed last, once the result mode is known.
        presenter.updateToolbar()
    }

    private fun onContentCard(contentCardState: ContentCardState) {
        when (contentCardState) {
            is ContentCardState.Empty -> {
                adapter.hideSearchAction(SearchContentCard)
            }
            is ContentCardState.ShowCard -> {
                // Modal cards are drawn in the Compose overlay; non-modal cards appear as a
                // SearchContentCard row in the list.
                if (contentCardState.contentCard.isModal) {
                    contentCardModal.apply {
                        visibility = VISIBLE
                        setContent {
                            NMPTheme() {
                                val contentCard = contentCardState.contentCard
                                // Each click goes to the presenter's content card handler with the
                                // presenter view's context, which may be null.
                                ContentCardModal(
                                    contentCard = contentCard,
                                    onCardClicked = {
                                        presenter.contentCardHandler.onContentCardClicked(
                                            contentCard,
                                            presenter.view?.context
                                        )
                                    },
                                    onPrimaryClicked = {
                                        presenter.contentCardHandler.onContentCardPrimaryButtonClicked(
                                            contentCard,
                                            presenter.view?.context
                                        )
                                    },
                                    onBorderlessClicked = {
                                        presenter.contentCardHandler.onContentCardBorderlessButtonClicked(
                                            contentCard,
                                            presenter.view?.context
                                        )
                                    },
                                ) {
                                    // Dismissing the card hides the overlay and also removes any
                                    // SearchContentCard row from the adapter.
                                    contentCardModal.visibility = GONE
                                    hideSearchAction(SearchContentCard)
                                }
                            }
                        }
                    }
                } else {
                    adapter.showSearchAction(SearchContentCard)
                }
            }
        }
    }

    private fun setNotScrollAppBar() {
        (toolbarContainer)?.let {
            // The container's layout params must be AppBarLayout.LayoutParams, or this cast
            // throws.
            val toolbarLayoutParams = it.layoutParams as AppBarLayout.LayoutParams
            toolbarLayoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
            it.requestLayout()
        }
    }

    private fun setScrollAppBar() {
        (toolbarContainer)?.let {
            val toolbarLayoutParams = it.layoutParams as AppBarLayout.LayoutParams
            toolbarLayoutParams.scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            it.requestLayout()
        }
    }

    fun delete(position: Int) {
        adapter.delete(position)
    }

    /**
     * By default, the adapter first reloads the presenter's current results, and then banners are
     * switched on or off. Pass setResult = false to only switch banners.
     */
    fun onBannerLayerState(
        value: Boolean,
        setResult: Boolean = true
    ) {
        if (setResult) {
            adapter.setResult(presenter.searchResultStateContainer.results)
        }
        adapter.setBannersEnabled(value)
    }

    private fun onSearchHintState(state: SearchHintState) {
        when (state) {
            // VISIBLE and SAVED both show the save-search hint header; GONE and NOT_IN_USE hide
            // it.
            SearchHintState.VISIBLE, SearchHintState.SAVED -> adapter.showSearchAction(SaveSearchHintHeader)
            SearchHintState.GONE, SearchHintState.NOT_IN_USE -> adapter.hideSearchAction(SaveSearchHintHeader)
        }
    }

    private fun onReviewFeedbackState(state: FeedbackState) {
        when(state) {
            // Any of the three prompt states shows the legacy feedback cell; only DISMISSED hides
            // it.
            FeedbackState.PROMPT_LIKE, FeedbackState.PROMPT_RATING, FeedbackState.PROMPT_FEEDBACK -> adapter.showSearchAction(
                LegacyFeedback)
            FeedbackState.DISMISSED -> adapter.hideSearchAction(LegacyFeedback)
        }
    }

    internal fun hideSearchAction(searchActionCell: SearchActionCell) {
        adapter.hideSearchAction(searchActionCell)

    }

    fun showBannerAdInfoBottomSheet() {

    }

    /**
     * Does nothing when no tooltip is shown. It resets the reference so showFilterTooltip can
     * create a new tooltip.
     */
    private fun removeFilterTooltip() {
        filterTooltip?.hide()
        filterTooltip = null
    }

    companion object {

        /**
         * The inner getColumns(vertical) is the imported one-argument function, not a recursive
         * call. For example, LIST gives 0 even with a sidebar, GRID with a sidebar on a tablet
         * gives 2, and GRID on a portrait phone gives the vertical's default.
         */
        fun getColumns(
            display: Display,
            vertical: Vertical,
            isSideBar: Boolean
        ): Int =
            if (display === Display.LIST) 0
            else if (isSideBar && (AppEnvironment.isLandscape() || AppEnvironment.isTablet())) 2
            else getColumns(vertical)
    }
}
