/*
 * Shows the job search results page and relays user actions back to JobSearchPagePresenter.
 * onCreate builds the adapter, the banner and image preloaders and the scroll listeners. It also
 * subscribes to the presenter's state streams, which show or hide the action cells inside the
 * list, and wires the filter tag row to the filter controllers. The presenter then pushes data
 * through updateResults, which picks a layout manager and column count, hands the results to the
 * adapter, and switches the result layout between progress, result and empty modes. The adapter is
 * lateinit, so onCreate must run before any call that reaches it, and onDestroy disposes
 * everything onCreate subscribed.
 */
package com.oblera.nmp.job.search.resultpage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.oblera.nmp.Tooltip
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.banners.ui.ObjectPageBannerView
import com.oblera.nmp.foundation.search.actions.LegacyFeedback
import com.oblera.nmp.foundation.search.actions.RatingFeedback
import com.oblera.nmp.foundation.search.actions.SaveSearchHintHeader
import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchContentCard
import com.oblera.nmp.foundation.search.actions.feedback.rating.FeedbackState
import com.oblera.nmp.foundation.search.actions.feedback.searchfeature.SearchFeatureFeedbackView
import com.oblera.nmp.foundation.search.controller.SearchPageStateController
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.foundation.search.ui.canShowFilterTooltipBasedOnDateRules
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.job.search.R
import com.oblera.nmp.job.search.actions.JobPromo
import com.oblera.nmp.warp.NMPTheme
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Flavor
import no.fenrivex.android.auth.Auth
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
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class JobSearchPageView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    CoordinatorLayout(context, attributeSet, defStyleAttr), ViewLifecycle {
    /**
     * Looked up on first access in the Koin scope attached to the context, falling back to the
     * root scope, so the view needs no scope at construction time.
     */
    internal val presenter: JobSearchPagePresenter by lazy {
        context.getKoinScope()?.get<JobSearchPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<JobSearchPagePresenter>()
    }
    /**
     * The host must assign this before any result is tapped, because the adapter's click callback
     * calls it and the default throws IllegalStateException.
     */
    var onMasterDetailClickListener: (String) -> Unit = { throw IllegalStateException("onMasterDetailClickListener not set") }

    val recyclerView: LegacyRecyclerView by ViewUtil.find(this, R.id.search_results_recyclerview)
    /**
     * Used only by trackBannerAudienceData and destroyed in onDestroy.
     */
    private val bannerAudienceTrackingView: ObjectPageBannerView by ViewUtil.find(this, R.id.banner_audience_tracking_view)
    internal val contentCardModal: ComposeView by ViewUtil.find(this, R.id.content_card_modal)
    private val moreProgress: View by ViewUtil.find(this, R.id.search_more_progress)
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.search_results_result_layout)
    private val toolbarContainer: LinearLayout by ViewUtil.find(this, R.id.toolbar_container)
    private val filterTags: FilterTagRowView by ViewUtil.find(this, R.id.filter_tag_row)
    /**
     * Resolved from the global root scope on first use; only openExternalLink needs it.
     */
    private val auth: Auth by lazy { GlobalContext.get().scopeRegistry.rootScope.get<Auth>() }
    private val imageLoader: FinnImageLoader by lazy { FinnImageLoader(context) }
    /**
     * Both managers are cached so getLayoutManager can reuse them when the display toggles between
     * list and grid.
     */
    private var linearLayoutManager: LinearLayoutManager? = null
    private var staggeredGridLayoutManager: StaggeredGridLayoutManager? = null
    private var filterTooltip: Tooltip? = null
    /**
     * Fires once: the first real scroll hides the tooltip and unregisters the listener.
     * RecyclerView also calls onScrolled with 0,0 after a layout pass, and the delta check ignores
     * that case so the tooltip survives the initial layout.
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
     * Created in onCreate; touching the adapter earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: JobSearchAdapter
    private lateinit var bannerPreloader: JobSearchResultBannerPreloader
    /**
     * Each subscription made in onCreate is kept in its own field so onDestroy can dispose it; the
     * filter tag subscriptions go into disposables instead.
     */
    private var searchHintState: Disposable? = null
    private var ratingFeedbackState: Disposable? = null
    private var reviewFeedbackState: Disposable? = null
    private var jobPromoState: Disposable? = null
    private var motorPromoState: Disposable? = null
    private var bannerLayerState: Disposable? = null
    private var searchContentCardDisposable: Disposable? = null
    /**
     * Cleared rather than disposed in onDestroy, so it can still accept subscriptions if onCreate
     * runs again.
     */
    private val disposables = CompositeDisposable()


    /**
     * Pixel size of a thumbnail, given to the image preloader as the target size for normal ad
     * cells.
     */
    private val imageWidth = resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.thumbnail_width)
    private val imageHeight = resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.thumbnail_height)

    /**
     * Non-null only while a location request is pending; getLocation uses it to avoid starting a
     * second request.
     */
    private var locationProvider: LocationProviderImpl? = null

    /**
     * Filter and toolbar controllers are optional, and a missing one just skips its subscription;
     * the page state controller below uses get and throws if it cannot be resolved.
     */
    private fun initFilterTagListeners() {
        if (filterTags == null) return

        val searchFilterStateController: SearchFilterStateController? =
            (context.getKoinScope()
                ?.getOrNull<SearchFilterStateController>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope
                    .getOrNull<SearchFilterStateController>())

        val toolbarManager: ToolbarManager? = (context.getKoinScope()?.getOrNull<ToolbarManager>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope
                .getOrNull<ToolbarManager>())

        val pageStateController: SearchPageStateController =
            context.getKoinScope()?.get<SearchPageStateController>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<SearchPageStateController>()

        searchFilterStateController?.filterSelection
            ?.subscribe({
                // Every new filter selection redraws the tag row.
                filterTags.handleSelection(it)
            }, { error ->
                logError(error, "Failed to get filter selection")
            })?.addTo(disposables)

        toolbarManager?.toolbar
            ?.subscribe({
                // On each toolbar emission the current selection is re-applied only when the
                // container reports the filter as visible; a null container state hides the row.
                val containerState = presenter.containerState
                if (containerState?.filterIsVisible == true) {
                    searchFilterStateController?.let {
                        filterTags.handleSelection(it.currentFilterSelection())
                    }
                } else {
                    filterTags.isVisible = false
                }
            }, { error ->
                logError(error, "Failed to get toolbar")
            })?.addTo(disposables)

        pageStateController.vertical.subscribe({
            // A vertical change updates the tags and then tries to show the tooltip, which depends
            // on the row being laid out for that vertical.
            filterTags.handleVertical(it)
            showFilterTooltip()
        }, { error ->
            logError(error, "Failed to get vertical")
        }).addTo(disposables)
    }

    /**
     * Turns row callbacks into FilterTagEvents; with no controller available the safe calls make
     * every tap a no-op.
     */
    private fun initFilterTagRow() {
        val filterTagEventController: FilterTagEventController? =
            (context.getKoinScope()?.getOrNull<FilterTagEventController>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.getOrNull<FilterTagEventController>())

        filterTags?.run {
            setRemoveFilterTag { filterName ->
                filterTagEventController?.send(FilterTagEvent.RemoveFilterTag(filterName))
            }
            setNavigateToFilter { filterName ->
                filterTagEventController?.send(
                    FilterTagEvent.NavigateToFilter(
                        filterName
                    )
                )
            }
            setOpenFilterClicked {
                filterTagEventController?.send(FilterTagEvent.OpenFilterClicked)
            }
        }
    }

    private fun logError(throwable: Throwable, message: String) {
        NmpLog.e(this, message, throwable)
    }

    /**
     * Empty removes the in-list card cell. A modal card is drawn in the Compose overlay instead of
     * the list, while a non-modal card is shown as a SearchContentCard cell.
     */
    private fun onContentCard(state: ContentCardState) {
        when (state) {
            is ContentCardState.Empty -> adapter.hideSearchAction(SearchContentCard)
            is ContentCardState.ShowCard -> {
                if (state.contentCard.isModal) {
                    contentCardModal.isVisible = true
                    // setContent replaces any earlier composition, so a later ShowCard swaps in
                    // the new card. The click handlers pass presenter.view?.context, which is null
                    // when the presenter holds no view.
                    contentCardModal.setContent {
                        NMPTheme {
                            ContentCardModal(
                                contentCard = state.contentCard,
                                onCardClicked = {
                                    presenter.contentCardHandler.onContentCardClicked(
                                        state.contentCard,
                                        presenter.view?.context
                                    )
                                },
                                onPrimaryClicked = {
                                    presenter.contentCardHandler.onContentCardPrimaryButtonClicked(
                                        state.contentCard,
                                        presenter.view?.context
                                    )
                                },
                                onBorderlessClicked = {
                                    presenter.contentCardHandler.onContentCardBorderlessButtonClicked(
                                        state.contentCard,
                                        presenter.view?.context
                                    )
                                },
                                onDismiss = {
                                    contentCardModal.isVisible = false
                                    hideSearchAction(SearchContentCard)
                                }
                            )
                        }
                    }
                } else {
                    adapter.showSearchAction(SearchContentCard)
                }
            }
        }
    }

    /**
     * The adapter has to exist before the banner preloader, which takes it as an argument; the
     * filter row callbacks are set before its listeners start emitting.
     */
    override fun onCreate() {
        // presenter.onLoadMoreData is the paging callback, registered through LegacyRecyclerView's
        // more-listener with 10 as its threshold argument.
        recyclerView.setupMoreListener({ presenter.onLoadMoreData() }, 10)
        // Every scroll state change (dragging, settling, idle) is reported, not only the start of
        // a scroll.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                presenter.searchViewScrolled()
            }
        })
        // Stops multi-touch gestures from being split across different cells, so only one cell
        // receives a gesture at a time.
        recyclerView.setMotionEventSplittingEnabled(false)

        // A single pool is shared by the adapter and the banner preloader, and is tagged with the
        // vertical of the current search key.
        val bannerPool = BannerPool(recyclerView.context, presenter, true, false).also {
            it.searchVertical = presenter.state.searchKey.vertical
        }

        // Initialize recycle view
        adapter =
            JobSearchAdapter(
                presenter = presenter,
                display = presenter.display,
                bannerPool = bannerPool
            ) {
                // Forwards the clicked value to the host as a string.
                onMasterDetailClickListener(it.toString())
            }
        bannerPreloader =
            JobSearchResultBannerPreloader(listView = recyclerView, bannerPool = bannerPool, adapter = adapter, isSideBar = presenter.isSideBar())

        // Keeps six off-screen item views attached to the list before they go to the recycled
        // pool, which cuts rebinds on short scroll reversals.
        recyclerView.setItemViewCacheSize(6)
        recyclerView.setAdapter(adapter)
        // Preloads thumbnails ahead of scrolling. The URL function returns one width-resolved URL
        // only for normal ad cells that are SearchQuestCells with a non-empty image URL, and the
        // size function returns the thumbnail size for the same view types. For example, a banner
        // position yields an empty list and a null size, so nothing is fetched for it.
        recyclerView.addOnScrollListener(
            imageLoader.getPreloader(
                { position ->
                    val viewType: Int = adapter.getItemViewType(position)
                    if (CommonObjectListUtils.isNormalAdType(viewType)) {
                        val urlString: String? = (adapter.getItem(position) as? SearchQuestCell)?.resultEntry?.image?.url
                        if (urlString.isNotNullOrEmpty()) listOf(
                            UrlResolver(
                                urlString,
                                UrlResolver.AddUrlDim.WIDTH
                            )
                        ) else emptyList()
                    } else {
                        emptyList()
                    }
                },
                { _, position, _ ->
                    val viewType = adapter.getItemViewType(position)
                    if (CommonObjectListUtils.isNormalAdType(viewType)) intArrayOf(
                        imageWidth,
                        imageHeight
                    ) else null
                }
            )
        )
        // Also removed in onDestroy in case the user never scrolled.
        recyclerView.addOnScrollListener(tooltipScrollListener)

        searchHintState = presenter.searchHintState
            .subscribe({ onSearchHintState(it) },
                { throwable -> logError(throwable, "Failed to get search hint state") })

        reviewFeedbackState = presenter.reviewFeedbackState
            .subscribe({ onReviewFeedbackState(it) },
                { throwable -> logError(throwable, "Failed to get legacy FeedbackState") })

        ratingFeedbackState = presenter.ratingFeedbackState
            .subscribe({ onRatingFeedbackState(it) },
                { e -> logError(e, "Failed to get rating FeedbackState") })

        jobPromoState = presenter.getSearchFeatureFeedbackState()
            .subscribe({ onJobPromoState(it) },
                { e -> logError(e, "Failed to get job promo state") })

        // Only this stream is moved to the main thread here. The other streams have no observeOn,
        // so their callbacks run on whatever thread they emit on, while they still touch the
        // adapter.
        bannerLayerState =
            presenter.getBannerLayerState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onBannerLayerState(it) },
                    { e -> logError(e, "Failed to get banner layer state") })

        searchContentCardDisposable = presenter.contentCardHandler.contentCardState(presenter.state.searchKey.vertical)
            .subscribe(
                { onContentCard(it) },
                { e -> logError(e, "Failed to get Braze content card") })
        initFilterTagRow()
        initFilterTagListeners()
    }

    override fun onDestroy() {
        // Cancelled first so a late location result cannot reach the presenter after teardown.
        cancelLocationRequest()
        cleanAdBanners()
        searchHintState?.dispose()
        reviewFeedbackState?.dispose()
        ratingFeedbackState?.dispose()
        jobPromoState?.dispose()
        motorPromoState?.dispose()
        bannerLayerState?.dispose()
        searchContentCardDisposable?.dispose()
        disposables.clear()
        removeFilterTooltip()
        recyclerView.removeOnScrollListener(tooltipScrollListener)
        bannerAudienceTrackingView.destroy()
    }

    /**
     * Shows the tooltip only for one build flavor, and only when the container says the filter is
     * visible but not auto-shown and the date rules allow it. A null container state fails the
     * checks. Any previous tooltip is removed first, so at most one is on screen.
     */
    private fun showFilterTooltip() {
        if (filterTags == null) return
        if (Flavor.fromBuildConfig() == Flavor.TORI && presenter.containerState?.filterAutoShow == false
            && presenter.containerState?.filterIsVisible == true
            && canShowFilterTooltipBasedOnDateRules(context)
        ) {
            if (filterTooltip != null) {
                removeFilterTooltip()
            }
            // Waits for the open-filter button to be laid out so the tooltip is anchored at its
            // real position.
            ViewUtil.afterLayout(filterTags.openFilterButton) {
                val text = context.getString(com.oblera.nmp.foundation.search.R.string.filter_tags_tooltip)
                filterTooltip = Tooltip(text, filterTags.openFilterButton, false)
                filterTooltip?.show()
            }
        }
    }

    /**
     * Does nothing while a request is pending. Otherwise it reports an empty search success to the
     * presenter and starts a request. A location triggers a location search, a null result counts
     * as the user cancelling, and either way the field is reset so a later call can ask again.
     */
    fun getLocation() {
        if (locationProvider == null) {
            presenter.onSearchSuccess(null)
            locationProvider = LocationProviderImpl(context).apply {
                this.getLocation(true) {
                    if (it != null) {
                        presenter.searchWithLocation(it)
                    } else {
                        presenter.onUserCanceledLocation()
                    }
                    locationProvider = null
                }
            }
        }
    }

    /**
     * Clears the pending request and drops the reference so getLocation can start a new one.
     */
    fun cancelLocationRequest() {
        locationProvider?.let {
            it.clear()
            locationProvider = null
        }
    }

    /**
     * Public entry point for the presenter; it performs the same adapter update as the normal
     * results path, without touching the layout manager.
     */
    fun updateAdapterWithEndOfSearchFeed(results: SearchResults?) {
        updateAdapter(results)
    }

    /**
     * Reads hasResult, the display change and the first fully visible position before mutating the
     * adapter, since setResult and the display assignment change them. The adapter is reassigned
     * on the first results or on a display change, which forces every cell to rebind. For example,
     * switching list to grid with item 12 at the top clears the banners, reattaches the adapter
     * and scrolls back to 12. A position of 0 or below skips the scroll.
     */
    private fun updateAdapter(results: SearchResults?) {
        val hasResult = adapter.hasResult()
        val displayChanged: Boolean = adapter.display != presenter.display
        val firstVisible = recyclerView.firstCompletelyVisiblePosition
        adapter.display = presenter.display
        adapter.setResult(results)
        results?.let {
            // The banner preloader is started only for a non-empty first page, not for later
            // pages.
            if (it.currentPage == 1 && it.size() > 0) bannerPreloader.onInitialResults()
        }
        if (displayChanged) cleanAdBanners()
        if (!hasResult || displayChanged) {
            recyclerView.adapter = adapter
            if (displayChanged && firstVisible > 0) {
                recyclerView.scrollToPosition(firstVisible)
            }
        }
    }

    fun cleanAdBanners() {
        adapter.cleanAdBanners()
    }

    fun showMoreProgress() {
        moreProgress.isVisible = true
    }

    fun hideMoreProgress() {
        moreProgress.isVisible = false
    }

    fun setError(error: Throwable) {
        hideMoreProgress()
        resultLayout.setError(error)
    }

    /**
     * Null results leave the layout untouched. Grid with padding decoration gets a medium top
     * padding and everything else gets zero, keeping the other paddings. Ad tracking uses the
     * larger of the vertical's own column count and the effective columns; for example, list
     * display gives 0 columns, and a vertical with 2 reports updateColumns(0, 2).
     */
    private fun updateLayoutManager(results: SearchResults?) {
        results?.let {
            val vertical = it.searchKey.vertical
            val display = presenter.display
            val columns = getColumns(display, vertical, presenter.isSideBar())
            val layoutManager = getLayoutManager(columns)
            val decorType = getDecor(display, vertical)
            if ((decorType == LegacyRecyclerView.DecorationType.PADDING) && display == Display.GRID) {
                val dimen = recyclerView.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_medium)
                recyclerView.setPadding(
                    recyclerView.paddingLeft,
                    dimen,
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

            recyclerView.setLayoutManager(layoutManager, decorType)
            val verticalColumns = getColumns(vertical)
            val adTracking = verticalColumns.coerceAtLeast(columns)
            presenter.updateColumns(columns, adTracking)
        }
    }

    /**
     * Zero or one column uses the linear manager. The staggered grid is recreated only when the
     * span count differs, so a change from 2 to 3 columns builds a new one while a repeated 2
     * reuses the old one.
     */
    private fun getLayoutManager(columns: Int): RecyclerView.LayoutManager {
        val layoutManager: RecyclerView.LayoutManager
        if (columns < 2) {
            if (linearLayoutManager == null) {
                linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
            layoutManager = linearLayoutManager!!
        } else {
            if (staggeredGridLayoutManager == null || staggeredGridLayoutManager!!.spanCount != columns) {
                staggeredGridLayoutManager = StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL)
            }
            layoutManager = staggeredGridLayoutManager!!
        }
        return layoutManager
    }

    /**
     * Padding decoration applies only to grid display in a vertical with a positive column count;
     * everything else gets dividers.
     */
    private fun getDecor(display: Display, vertical: Vertical): LegacyRecyclerView.DecorationType {
        val decorType: LegacyRecyclerView.DecorationType
        if (display == Display.GRID && getColumns(vertical) > 0) {
            decorType = LegacyRecyclerView.DecorationType.PADDING
        } else {
            decorType = LegacyRecyclerView.DecorationType.DIVIDER
        }
        return decorType
    }

    /**
     * The layout manager is set before the adapter update, so the new results bind into the right
     * column setup.
     */
    fun updateResults(results: SearchResults?, error: Throwable?) {
        updateLayoutManager(results)
        updateAdapter(results)

        if (recyclerView.adapter == null) {
            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
        }

        hideMoreProgress()
        // Evaluated after updateAdapter, so it is true when results arrived but the adapter holds
        // no items. The render listener then removes itself as soon as any cell is rendered.
        val firstFreshSearch: Boolean = results != null && adapter.isEmpty
        if (firstFreshSearch) {
            recyclerView.setRenderStatusListener(object : LegacyRecyclerView.RenderStatusListener {
                override fun onRendered(cells: Int) {
                    if (cells > 0) {
                        recyclerView.setRenderStatusListener(null)
                    }
                }
            })
        }

        // Both null means loading. Non-empty results show the list. Everything else reaches the
        // empty branch, including results that are null together with a non-null error.
        if (results == null && error == null) {
            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
        } else if (results != null && results.size() != 0) {
            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
            setScrollAppBar()
        } else { // No data
            val text = resources.getString(no.fenrivex.dna.R.string.no_results_found)
            val emptyStateConfig: EmptyStateConfig
            // When saving is enabled for these results, the empty state adds an icon, a subtitle
            // and a button that starts saving the search; otherwise it shows only the no-results
            // text.
            if (presenter.savedSearchHandler.isSaveEnabled(results)) {
                val icon =
                    context.getDrawableCompat(no.fenrivex.ui.components.compose.R.drawable.ic_empty_notifications_32dp)
                val subTitle = resources.getString(com.oblera.nmp.foundation.search.R.string.foundation_save_search_message)
                val buttonText = resources.getString(com.oblera.nmp.foundation.search.R.string.foundation_search_yes_please)
                val listener: View.OnClickListener =
                    View.OnClickListener { presenter.onSaveSearchButtonClicked() }
                emptyStateConfig =
                    EmptyStateConfig(icon, text, subTitle, ButtonConfig(buttonText, clickListener = listener))
            } else {
                emptyStateConfig = EmptyStateConfig(null, text, null, null)
            }

            val emptyStateLayout = resultLayout.emptyStateLayout
            emptyStateLayout.setEmptyStateConfig(FinnResultLayout.FinnResultLayoutMode.EMPTY, emptyStateConfig)
            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.EMPTY)
            setNotScrollAppBar()
        }

        if (firstFreshSearch) {
            // After a fresh search the list is moved back to the top.
            recyclerView.setSelectionFromTop(0, 0)
        }

        // Called on every update, whatever mode was chosen.
        presenter.updateToolbar()
    }

    /**
     * Flags 0 pin the toolbar, so the empty state cannot scroll it away. The cast assumes the
     * container sits inside an AppBarLayout, and requestLayout is needed for new flags to take
     * effect.
     */
    private fun setNotScrollAppBar() {
        if (toolbarContainer != null) {
            toolbarContainer.layoutParams.let {
                (it as AppBarLayout.LayoutParams).scrollFlags = 0
                toolbarContainer.requestLayout()
            }
        }
    }

    /**
     * With results shown, the toolbar scrolls off with the list and comes back on any downward
     * scroll because of ENTER_ALWAYS.
     */
    private fun setScrollAppBar() {
        if (toolbarContainer != null) {
            toolbarContainer.layoutParams.let {
                (it as AppBarLayout.LayoutParams).scrollFlags =
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                toolbarContainer.requestLayout()
            }
        }
    }

    fun delete(position: Int) {
        adapter.delete(position)
    }

    /**
     * By default it reloads the presenter's current results into the adapter before toggling
     * banners, so the list is rebuilt with or without banner cells; pass false to toggle banners
     * only.
     */
    fun onBannerLayerState(value: Boolean, setResult: Boolean = true) {
        if (setResult) {
            adapter.setResult(presenter.searchResultStateContainer.results)
        }
        adapter.setBannersEnabled(value)
    }

    /**
     * VISIBLE and SAVED both keep the save-search header; GONE and NOT_IN_USE remove it.
     */
    fun onSearchHintState(state: SearchHintState) {
        when (state) {
            SearchHintState.VISIBLE, SearchHintState.SAVED -> adapter.showSearchAction(
                SaveSearchHintHeader
            )

            SearchHintState.GONE, SearchHintState.NOT_IN_USE -> adapter.hideSearchAction(
                SaveSearchHintHeader
            )
        }
    }

    /**
     * All three prompt states show the legacy feedback cell, and only DISMISSED removes it.
     */
    fun onReviewFeedbackState(feedbackState: FeedbackState) {
        when (feedbackState) {
            FeedbackState.PROMPT_LIKE, FeedbackState.PROMPT_RATING, FeedbackState.PROMPT_FEEDBACK ->
                adapter.showSearchAction(LegacyFeedback)

            FeedbackState.DISMISSED ->
                adapter.hideSearchAction(LegacyFeedback)
        }
    }

    /**
     * The same mapping as the legacy handler, applied to the rating feedback cell.
     */
    fun onRatingFeedbackState(feedbackState: FeedbackState) {
        when (feedbackState) {
            FeedbackState.PROMPT_LIKE, FeedbackState.PROMPT_RATING, FeedbackState.PROMPT_FEEDBACK ->
                adapter.showSearchAction(RatingFeedback)

            FeedbackState.DISMISSED ->
                adapter.hideSearchAction(RatingFeedback)
        }
    }

    /**
     * The cell stays visible after feedback is given; only DISMISSED removes it.
     */
    fun onJobPromoState(feedbackState: SearchFeatureFeedbackView.SearchFeatureFeedbackState) {
        when (feedbackState) {
            SearchFeatureFeedbackView.SearchFeatureFeedbackState.FEEDBACK_GIVEN,
            SearchFeatureFeedbackView.SearchFeatureFeedbackState.PROMPT_FEEDBACK ->
                adapter.showSearchAction(JobPromo)
            SearchFeatureFeedbackView.SearchFeatureFeedbackState.DISMISSED ->
                adapter.hideSearchAction(JobPromo)
        }
    }

    fun hideSearchAction(searchActionCell: SearchActionCell) {
        adapter.hideSearchAction(searchActionCell)
    }

    fun showBannerAdInfoBottomSheet() {}

    fun openExternalLink(url: String) {
        auth.openExternalLink(context, url)
    }

    /**
     * Calling it with no tooltip showing only resets the field.
     */
    fun removeFilterTooltip() {
        filterTooltip?.hide()
        filterTooltip = null
    }

    /**
     * The view is recycled before loading so the previous ad is dropped, and the new ad loads
     * without a click handler.
     */
    fun trackBannerAudienceData(advertisingData: AdvertisingData) {
        bannerAudienceTrackingView.recycle()
        bannerAudienceTrackingView.loadAdNoClick(advertisingData, null)
    }

    companion object {
        /**
         * List display always gives 0 columns. Non-list display in a sidebar on a landscape screen
         * or tablet gives 2, and otherwise the vertical's default count from the imported
         * single-argument getColumns applies; for example, grid outside a sidebar uses that
         * default.
         */
        fun getColumns(display: Display, vertical: Vertical, isSideBar: Boolean): Int {
            return when (display) {
                Display.LIST -> 0
                else -> {
                    if (isSideBar && (AppEnvironment.isLandscape() || AppEnvironment.isTablet())) {
                        2
                    } else {
                        getColumns(vertical)
                    }
                }
            }
        }
    }
}
