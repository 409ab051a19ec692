/*
 * Hosts the search result page: a coordinator layout that wires a presenter, a RecyclerView
 * adapter, a banner preloader and filter-tag, read-only-search and tooltip widgets together.
 * onCreate builds the adapter and subscribes to the presenter's hint, feedback, promo, banner and
 * content-card streams, each of which toggles an action cell in the adapter. updateResults is the
 * main entry for new data: it picks a layout manager and decoration from the column count, pushes
 * results into the adapter and switches the result layout between progress, result and empty
 * modes. onDestroy disposes every subscription and clears the tooltip, so it must pair with
 * onCreate.
 */
package no.fenrivex.android.search.resultpage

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
import com.oblera.nmp.foundation.advertising.common.ui.showBannerAdInfoBottomSheet as showAdBannerInfoBottomSheet
import com.oblera.nmp.warp.NMPTheme
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Flavor
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.sdk.FinnImageLoader
import no.fenrivex.android.search.R
import no.fenrivex.android.search.actions.JobPromo
import no.fenrivex.android.search.actions.LegacyFeedback
import no.fenrivex.android.search.actions.MotorPromo
import no.fenrivex.android.search.actions.RatingFeedback
import no.fenrivex.android.search.actions.SaveSearchHintHeader
import no.fenrivex.android.search.actions.SearchActionCell
import no.fenrivex.android.search.actions.SearchContentCard
import com.oblera.nmp.recommerce.search.ui.endofsearch.GradientOffset
import no.fenrivex.android.search.actions.feedback.FeedbackState
import no.fenrivex.android.search.actions.feedback.SearchFeatureFeedbackView
import com.oblera.nmp.foundation.search.controller.SearchPageStateController
import no.fenrivex.android.search.model.SearchResults
import no.fenrivex.android.search.searchresults.ObjectListUtils
import no.fenrivex.android.search.ui.Display
import no.fenrivex.android.search.ui.canShowFilterTooltipBasedOnDateRules
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.EmptyStateConfig
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.android.util.LocationProviderImpl
import no.fenrivex.androidutils.getDrawableCompat
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.bottomsheetfilter.controller.FilterTagEvent
import no.fenrivex.bottomsheetfilter.controller.FilterTagEventController
import no.fenrivex.bottomsheetfilter.controller.SearchFilterStateController
import no.fenrivex.charcoal.controllers.selection.TextFilterSelection
import no.fenrivex.dna.R as DnaR
import no.fenrivex.finnrecyclerview.FinnRecyclerView
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.promotions.contentcard.ui.ContentCardModal
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.searchui.cell.SearchQuestCell
import no.fenrivex.searchutils.getColumns
import no.fenrivex.toolbar.ReadOnlySearchView
import no.fenrivex.toolbar.ToolbarManager
import no.fenrivex.ui.components.filtertag.FilterTagRowView
import no.ralrizo.search.Vertical
import org.koin.core.context.GlobalContext

/**
 * Implements ViewLifecycle, so onCreate and onDestroy are called from outside rather than from
 * attach or detach; every field filled in onCreate (adapter, bannerPreloader) is unusable before
 * it runs.
 */
class SearchPageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attributeSet, defStyleAttr), ViewLifecycle {

    /**
     * Resolved lazily from the context's Koin scope when there is one, otherwise from the global
     * root scope; the same two-step lookup is repeated for every controller below.
     */
    private val presenter: SearchPagePresenter by lazy {
        context.getKoinScope()?.get() ?: GlobalContext.get().scopeRegistry.rootScope.get()
    }

    /**
     * lateinit: any call that reaches the adapter (updateResults, delete, onBannerLayerState,
     * cleanAdBanners) throws if made before onCreate.
     */
    private lateinit var adapter: SearchAdapter

    @Suppress("detekt.MagicNumber")
    private val imageWidth = resources.getDimensionPixelSize(DnaR.dimen.thumbnail_width)

    @Suppress("detekt.MagicNumber")
    private val imageHeight = resources.getDimensionPixelSize(DnaR.dimen.thumbnail_height)

    private lateinit var bannerPreloader: SearchResultBannerPreloader

    /**
     * The default throws, so clicking an item before a host assigns this listener crashes; the
     * adapter hands it the clicked item's toString().
     */
    var onMasterDetailClickListener: ((String) -> Unit) = {
        throw IllegalStateException("onMasterDetailClickListener not set")
    }

    val recyclerView: FinnRecyclerView by ViewUtil.find(this, R.id.search_results_recyclerview)
    private val contentCardModal: ComposeView by ViewUtil.find(this, R.id.content_card_modal)

    private val moreProgress: View by ViewUtil.find(this, R.id.search_more_progress)
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.search_results_result_layout)
    /**
     * Nullable lookups: the toolbar container, filter tag row and read-only search field may be
     * absent from the inflated layout, and all code touching them checks for null.
     */
    private val toolbarContainer: LinearLayout? by ViewUtil.find(this, R.id.toolbar_container)
    private val filterTags: FilterTagRowView? by ViewUtil.find(this, R.id.filter_tag_row)
    private val readOnlySearchContainer: ReadOnlySearchView? by ViewUtil.find(
        this,
        R.id.read_only_search_container
    )
    private val finnAuth: FinnAuth by GlobalContext.get().scopeRegistry.rootScope.inject()
    private val imageLoader: FinnImageLoader by lazy { FinnImageLoader(context) }

    /**
     * Each stream subscribed in onCreate keeps its own handle here so onDestroy can dispose it;
     * the filter-related streams instead go into the shared disposables composite.
     */
    private var searchHintState: Disposable? = null
    private var ratingFeedbackState: Disposable? = null
    private var reviewFeedbackState: Disposable? = null
    private var bannerLayerState: Disposable? = null
    private var jobPromoState: Disposable? = null
    private var motorPromoState: Disposable? = null
    private var searchContentCardDisposable: Disposable? = null
    private var locationProvider: LocationProviderImpl? = null
    private var gradientOffset: GradientOffset? = null

    /**
     * One-shot listener: the first scroll with any nonzero delta hides the filter tooltip and
     * unregisters itself, so later scrolls no longer touch the tooltip until onCreate adds it
     * again.
     */
    private val tooltipScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dx != 0 || dy != 0) {
                // User has scrolled so we want to remove the tooltip (if visible) and remove the scroll listener
                removeFilterTooltip()
                recyclerView.removeOnScrollListener(this)
            }
        }
    }
    private var filterTooltip: Tooltip? = null
    private val disposables = CompositeDisposable()

    /**
     * Returns early when the layout has no filter tag row. Filter selections update the row
     * directly; each toolbar emission either refreshes the row from the current selection (when
     * the container shows filters) or hides it; each vertical change updates the row and then
     * tries to show the filter tooltip.
     */
    private fun initFilterTagListeners() {
        if (filterTags == null) return
        val filterStateController = context.getKoinScope()
            ?.getOrNull<SearchFilterStateController>() ?: GlobalContext.get().scopeRegistry.rootScope.getOrNull()
        val toolbarManager = context.getKoinScope()
            ?.getOrNull<ToolbarManager>() ?: GlobalContext.get().scopeRegistry.rootScope.getOrNull()
        // Unlike the other two lookups, get is used here, so a missing SearchPageStateController
        // in both scopes throws instead of yielding null.
        val searchPageStateController = context.getKoinScope()
            ?.get<SearchPageStateController>() ?: GlobalContext.get().scopeRegistry.rootScope.get()
        filterStateController?.filterSelection
            ?.subscribe({
                filterTags?.handleSelection(it)
            }, {
                NmpLog.e(this, "Failed to get filter selection", it)
            })
            ?.addTo(disposables)
        toolbarManager?.toolbar
            ?.subscribe({
                if (presenter.containerState?.filterIsVisible == true) {
                    filterStateController?.let { fsc ->
                        filterTags?.handleSelection(fsc.currentFilterSelection())
                    }
                } else {
                    filterTags?.visibility = GONE
                }
            }, {
                NmpLog.e(this, "Failed to get toolbar", it)
            })
            ?.addTo(disposables)
        searchPageStateController.vertical.subscribe({
            filterTags?.handleVertical(it)
            showFilterTooltip()
        }, {
            NmpLog.e(this, "Failed to get vertical", it)
        }).addTo(disposables)
    }

    /**
     * Turns the row's three user actions into FilterTagEvents; if no FilterTagEventController can
     * be resolved, the callbacks are set but send nothing.
     */
    private fun initFilterTagRow() {
        val filterTagController = context.getKoinScope()
            ?.getOrNull<FilterTagEventController>() ?: GlobalContext.get().scopeRegistry.rootScope.getOrNull()
        filterTags?.apply {
            setRemoveFilterTag {
                filterTagController?.send(FilterTagEvent.RemoveFilterTag(filterId = it))
            }
            setNavigateToFilter {
                filterTagController?.send(FilterTagEvent.NavigateToFilter(filter = it))
            }
            setOpenFilterClicked {
                filterTagController?.send(FilterTagEvent.OpenFilterClicked)
            }
        }
    }

    /**
     * Runs only on non-tablet devices; on tablets the field's visibility is left as the layout
     * defines it. Elsewhere the field is shown only when the container state has both the
     * read-only field and the filter visible; a null container state hides it.
     */
    private fun initReadOnlySearchField() {
        if (!resources.getBoolean(DnaR.bool.isTablet)) {
            if (presenter.containerState?.readOnlySearchFieldIsVisible == true &&
                presenter.containerState?.filterIsVisible == true
            ) {
                readOnlySearchContainer?.visibility = VISIBLE
                val filterTagController =
                    context.getKoinScope()
                        ?.getOrNull<FilterTagEventController>()
                        ?: GlobalContext.get().scopeRegistry.rootScope.getOrNull()
                val filterStateController = context.getKoinScope()
                    ?.getOrNull<SearchFilterStateController>()
                    ?: GlobalContext.get().scopeRegistry.rootScope.getOrNull<SearchFilterStateController>()
                // Feeds the field the text filter selection whose id is "q", or null when none is
                // selected, on every filter selection change.
                filterStateController?.filterSelection
                    ?.subscribe({ selection ->
                        readOnlySearchContainer?.handleSelection(selection.filterIsInstance<TextFilterSelection>().find {
                            it.id == "q"
                        })
                    }, {
                        NmpLog.e(this, "Failed to get filter selection", it)
                    })
                    ?.addTo(disposables)
                readOnlySearchContainer?.apply {
                    // Opening search also hides the tooltip, since the filter screen covers the
                    // anchor.
                    openSearchClicked = {
                        removeFilterTooltip()
                        filterTagController?.send(FilterTagEvent.NavigateToFilterSearchOnly(it))
                    }
                    clearSearchClicked = {
                        filterTagController?.send(FilterTagEvent.RemoveFilterTag(it.filterId))
                    }
                }
            } else {
                readOnlySearchContainer?.visibility = GONE
            }
        }
    }

    private var linearLayoutManager: LinearLayoutManager? = null
    private var staggeredGridLayoutManager: StaggeredGridLayoutManager? = null

    /**
     * Caches one linear and one staggered grid manager. Fewer than 2 columns always reuse the
     * linear one; for grids a new manager replaces the cached one only when the span count
     * changed, e.g. cached 2 spans and columns 3 gives a fresh 3-span manager, while 3 again
     * reuses it.
     */
    private fun getLayoutManager(columns: Int): RecyclerView.LayoutManager {
        return if (columns < 2) {
            when (val llm = linearLayoutManager) {
                null -> {
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false).also {
                        linearLayoutManager = it
                    }
                }
                else -> llm
            }
        } else {
            when (val gridLayoutManager = staggeredGridLayoutManager) {
                null -> {
                    StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL).also {
                        staggeredGridLayoutManager = it
                    }
                }
                else -> if (gridLayoutManager.spanCount != columns) {
                    val new = StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL)
                    staggeredGridLayoutManager = new
                    new
                } else {
                    gridLayoutManager
                }
            }
        }
    }

    /**
     * Padding decoration is used only for GRID display on a vertical with a positive column count;
     * LIST or a zero-column vertical gets dividers.
     */
    private fun getDecor(display: Display, vertical: Vertical): FinnRecyclerView.DecorationType {
        return if (display == Display.GRID && vertical.getColumns() > 0) {
            FinnRecyclerView.DecorationType.PADDING
        } else {
            FinnRecyclerView.DecorationType.DIVIDER
        }
    }

    /**
     * Order matters: the adapter must exist before the preloader and the image preloader, which
     * read it, and the filter widgets are set up last because they read presenter.containerState.
     */
    override fun onCreate() {
        recyclerView.setupMoreListener({ presenter.onLoadMoreData() }, 10)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reported on every scroll state change (drag start, settle, idle), not just once
                // per gesture.
                presenter.searchViewScrolled()
            }
        })
        // Stops a multi-touch gesture from being split across two children, so two result cells
        // cannot be pressed at once.
        recyclerView.isMotionEventSplittingEnabled = false
        val bannerPool = BannerPool(
            context = recyclerView.context,
            infoButtonListener = presenter.onClickBannerAdInformationButtonListener,
            visibleLoader = true,
            isCompose = false
        )
        // The vertical is taken once from the presenter's state at creation; later vertical
        // changes do not update the pool here.
        bannerPool.searchVertical = presenter.state.searchKey.vertical
        val display = presenter.display
        adapter = SearchAdapter(
            presenter = presenter,
            display = display,
            bannerPool = bannerPool,
            isSidebar = presenter.isSideBar,
            onItemClicked = { onMasterDetailClickListener.invoke(it.toString()) }
        )

        bannerPreloader = SearchResultBannerPreloader(
            recyclerView,
            bannerPool,
            adapter,
            presenter.isSideBar
        )

        // setItemViewCacheSize keeps this many off-screen holders bound, so scrolling back to them
        // needs no rebind.
        val poolSize = 6
        recyclerView.setItemViewCacheSize(poolSize)
        recyclerView.adapter = adapter
        // Image preloading only applies to positions whose view type counts as a normal ad and
        // whose item is a SearchQuestCell with a non-empty image URL; every other position yields
        // no URLs and no target size.
        recyclerView.addOnScrollListener(
            imageLoader.getPreloader(
                { position ->
                    if (ObjectListUtils.isNormalAdType(adapter.getItemViewType(position))) {
                        val url = (adapter.getItem(position) as? SearchQuestCell)?.resultEntry?.image?.url
                        if (url.isNotNullOrEmpty()) {
                            listOf(UrlResolver(url, UrlResolver.AddUrlDim.WIDTH))
                        } else {
                            emptyList()
                        }
                    } else {
                        emptyList()
                    }
                },
                { _, holderPosition, _ ->
                    if (ObjectListUtils.isNormalAdType(adapter.getItemViewType(holderPosition))) {
                        // Preloaded images are sized to the thumbnail dimensions read from
                        // resources at construction.
                        intArrayOf(imageWidth, imageHeight)
                    } else {
                        null
                    }
                }
            )
        )
        recyclerView.addOnScrollListener(tooltipScrollListener)

        searchHintState = presenter.getSearchHintState().subscribe({
            onSearchHintState(it)
        }, {
            NmpLog.e(this, "Failed to get search hint state", it)
        })

        reviewFeedbackState = presenter.reviewFeedbackState.subscribe({
            onReviewFeedbackState(it)
        }, {
            NmpLog.e(this, "Failed to get legacy FeedbackState", it)
        })
        ratingFeedbackState = presenter.ratingFeedbackState.subscribe({
            onRatingFeedbackState(it)
        }, {
            NmpLog.e(this, "Failed to get rating FeedbackState", it)
        })

        jobPromoState = presenter.getSearchFeatureFeedbackState(SearchFeatureFeedbackView.SearchFeature.JOB_PROMO)
            .subscribe({
                onJobPromoState(it)
            }, {
                NmpLog.e(this, "Failed to get job promo state", it)
            })

        motorPromoState = presenter.getSearchFeatureFeedbackState(SearchFeatureFeedbackView.SearchFeature.MOTOR_PROMO)
            .subscribe({
                onMotorPromoState(it)
            }, {
                NmpLog.e(this, "Failed to get motor promo state", it)
            })

        bannerLayerState =
            presenter.bannerLayerState.observeOn(AndroidSchedulers.mainThread()).subscribe({
                onBannerLayerState(it)
            }, {
                NmpLog.e(this, "Failed to get banner layer state", it)
            })

        searchContentCardDisposable = presenter.contentCardState
            .subscribe({ onContentCard(it) }, { NmpLog.e(this, "Failed to get Braze content card", it) })
        // Filter tag listeners run after the row's click handlers are installed, and the vertical
        // subscription may show the tooltip right away.
        initReadOnlySearchField()
        initFilterTagRow()
        initFilterTagListeners()
    }

    /**
     * Shown only when the filter row exists, the build flavor matches, the container explicitly
     * has filterAutoShow false with the filter visible, and the date rules allow it. A null
     * container state fails the check.
     */
    private fun showFilterTooltip() {
        if (filterTags == null) return
        if (Flavor.fromBuildConfig() != Flavor.TORI) return
        if (presenter.containerState?.filterAutoShow == false && presenter.containerState?.filterIsVisible == true) {
            if (canShowFilterTooltipBasedOnDateRules(context)) {
                // Any previous tooltip is hidden first so repeated vertical emissions do not stack
                // tooltips.
                filterTooltip?.let { removeFilterTooltip() }
                // Waits for layout so the anchor button has a position and size before the tooltip
                // is placed against it.
                ViewUtil.afterLayout(filterTags!!.openFilterButton) {
                    filterTooltip =
                        Tooltip(context.getString(R.string.filter_tags_tooltip), filterTags!!.openFilterButton, false)
                    filterTooltip?.show()
                }
            }
        }
    }

    /**
     * CompositeDisposable.clear disposes the filter subscriptions but leaves the composite usable,
     * so a later onCreate can add to it again.
     */
    override fun onDestroy() {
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
    }

    /**
     * Ignored while a request is already pending. The presenter is first told about a successful
     * search with null results; the callback then either cancels or searches with the location and
     * clears the pending provider so the next call can start a new request.
     */
    fun getLocation() {
        if (locationProvider == null) {
            presenter.onSearchSuccess(null)
            val provider = LocationProviderImpl(context)
            provider.getLocation(true) { location ->
                when (location) {
                    null -> presenter.onUserCanceledLocation()
                    else -> presenter.searchWithLocation(location)
                }
                locationProvider = null
            }
            locationProvider = provider
        }
    }

    /**
     * Clears the pending provider and forgets it, so a later getLocation starts fresh.
     */
    fun cancelLocationRequest() {
        locationProvider?.apply {
            clear()
            locationProvider = null
        }
    }

    fun updateAdapterWithEndOfSearchFeed(results: SearchResults?) = updateAdapter(results)

    /**
     * The empty-adapter flag, display change and first visible position are captured before
     * setResult, since setting results changes all three.
     */
    private fun updateAdapter(results: SearchResults?) {
        val hasNoResults = !adapter.hasResult()
        val isDisplayDifferent = adapter.display != presenter.display
        val firstVisibleElement =
            recyclerView.firstCompletelyVisiblePosition

        adapter.display = presenter.display
        adapter.setResult(results)

        // The preloader is told about the first batch only, when the adapter had no results before
        // this call.
        if (hasNoResults)
            bannerPreloader.onInitialResults()

        // Banners bound for the old display are dropped when LIST and GRID switch.
        if (isDisplayDifferent) {
            cleanAdBanners()
        }

        // Setting the same adapter again makes RecyclerView drop its current views and bind
        // afresh, which loses the scroll position; on a display change it is restored from the
        // captured first visible item, but only when that item is beyond index 0.
        if (hasNoResults || isDisplayDifferent) {
            recyclerView.adapter = adapter
            if (isDisplayDifferent && firstVisibleElement > 0)
                recyclerView.scrollToPosition(firstVisibleElement)
        }
    }

    /**
     * Exposed so the host can drop ad banners; also used on display changes and in onDestroy.
     */
    fun cleanAdBanners() {
        adapter.cleanAdBanners()
    }

    fun showMoreProgress() {
        moreProgress.visibility = View.VISIBLE
    }

    fun hideMoreProgress() {
        moreProgress.visibility = View.GONE
    }

    /**
     * The load-more spinner is hidden before the error replaces the content.
     */
    fun setError(error: Throwable) {
        hideMoreProgress()
        resultLayout.setError(error)
    }

    /**
     * Finds correct column count for the view and updates the underlying layout manager.
     */
    private fun updateLayoutManager(results: SearchResults?) {
        results?.run {
            val vertical = searchKey.vertical
            val display = presenter.display
            val columns = getColumns(display, vertical, presenter.isSideBar)
            val layoutManager = getLayoutManager(columns)
            val decor = getDecor(display, vertical)

            // The top padding is set to the medium padding for padded grids and reset to 0
            // otherwise, so switching from grid back to list removes it.
            if (decor == FinnRecyclerView.DecorationType.PADDING && display == Display.GRID) {
                val padding =
                    recyclerView.resources.getDimensionPixelSize(DnaR.dimen.padding_medium)
                recyclerView.setPadding(
                    recyclerView.paddingLeft,
                    padding,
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
            recyclerView.setLayoutManager(layoutManager, decor)
            // The previous GradientOffset is removed before a new one is added, so repeated
            // updates keep exactly one.
            gradientOffset?.let { recyclerView.removeItemDecoration(it) }
            gradientOffset = GradientOffset(recyclerView.context).also { recyclerView.addItemDecoration(it) }
            // updating presenter with number of columns
            presenter.updateColumns(columns, columns.coerceAtLeast(vertical.getColumns()))
        }
    }

    /**
     * The layout manager is updated before the adapter so new cells bind with the right column
     * count.
     */
    fun updateResults(results: SearchResults?, error: Throwable?) {
        updateLayoutManager(results)
        updateAdapter(results)
        if (recyclerView.adapter == null) resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
        hideMoreProgress()
        // Empty here means results were delivered but the adapter holds nothing; a null result is
        // never counted as empty.
        val isEmpty = results != null && adapter.isEmpty()
        if (isEmpty) {
            // The listener removes itself once a render reports at least one cell; renders of zero
            // cells leave it in place.
            recyclerView.setRenderStatusListener(object : FinnRecyclerView.RenderStatusListener {
                override fun onRendered(cells: Int) {
                    if (cells > 0) recyclerView.setRenderStatusListener(null)
                }
            })
        }

        // Mode choice: no results and no error shows progress; a non-empty result shows results
        // with a scrolling app bar; every other case, including null results with an error, shows
        // the empty state and pins the app bar.
        if (results == null && error == null) {
            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
        } else if (results != null && results.size() != 0) {
            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
            setScrollAppBar()
        } else {
            val message = resources.getString(DnaR.string.no_results_found)
            // When the presenter allows saving this search, the empty state gets an icon, an
            // explanatory description and a button that calls onSaveSearchButtonClicked; otherwise
            // it shows only the no-results title.
            val emptyStateConfig = if (presenter.isSaveEnabled(results)) {
                val icon = context.getDrawableCompat(no.fenrivex.ui.components.compose.R.drawable.ic_empty_notifications_32dp)

                val saveSearchText = resources.getString(R.string.save_search_message)
                val saveSearch = resources.getString(R.string.search_yes_please)
                val buttonConfig = ButtonConfig(text = saveSearch, clickListener = OnClickListener {
                    presenter.onSaveSearchButtonClicked()
                })
                EmptyStateConfig(icon = icon, title = message, description = saveSearchText, buttonConfig = buttonConfig)
            } else {
                EmptyStateConfig(icon = null, title = message, description = null, buttonConfig = null)
            }
            resultLayout.emptyStateLayout.setEmptyStateConfig(
                FinnResultLayout.FinnResultLayoutMode.EMPTY,
                emptyStateConfig
            )
            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.EMPTY)
            setNotScrollAppBar()
        }
        // Jumps back to the top when delivered results are empty.
        if (isEmpty) recyclerView.setSelectionFromTop(0, 0)
        presenter.updateToolbar()
    }

    /**
     * An empty state removes the inline content card cell. A modal card is drawn in the Compose
     * overlay and dismissing it hides the overlay and removes the inline cell too; a non-modal
     * card is shown as an inline cell instead.
     */
    private fun onContentCard(state: ContentCardState) {
        when (state) {
            is ContentCardState.Empty -> adapter.hideSearchAction(SearchContentCard)
            is ContentCardState.ShowCard -> {
                if (state.contentCard.isModal) {
                    contentCardModal.visibility = VISIBLE
                    contentCardModal.setContent {
                        NMPTheme {
                            ContentCardModal(
                                contentCard = state.contentCard,
                                onCardClicked = presenter::onContentCardClicked,
                                onPrimaryClicked = presenter::onContentCardPrimaryButtonClicked,
                                onBorderlessClicked = presenter::onContentCardBorderlessButtonClicked,
                                onDismiss = {
                                    contentCardModal.visibility = GONE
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
     * Scroll flags set to 0 pin the toolbar container, so the app bar stays put over an empty
     * page; the layout params are assumed to be AppBarLayout params.
     */
    private fun setNotScrollAppBar() {
        toolbarContainer?.let { toolbar ->
            val params = toolbar.layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = 0
            toolbar.requestLayout()
        }
    }

    /**
     * Scroll plus enter-always lets the toolbar scroll away with the results and reappear on any
     * upward scroll.
     */
    private fun setScrollAppBar() {
        toolbarContainer?.let { toolbar ->
            val params = toolbar.layoutParams as AppBarLayout.LayoutParams
            val scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            params.scrollFlags = scrollFlags
            toolbar.requestLayout()
        }
    }

    fun delete(position: Int) = adapter.delete(position)

    /**
     * With setResult true the adapter first gets the presenter's current results, then banners are
     * enabled or disabled; pass false to toggle banners only.
     */
    fun onBannerLayerState(value: Boolean, setResult: Boolean = true) {
        if (setResult)
            adapter.setResult(presenter.searchResultsContainer.results)
        adapter.setBannersEnabled(value)
    }

    /**
     * VISIBLE and SAVED both keep the save-search hint header; GONE and NOT_IN_USE remove it.
     */
    private fun onSearchHintState(shouldShow: SearchHintState) {
        when (shouldShow) {
            SearchHintState.VISIBLE,
            SearchHintState.SAVED -> adapter.showSearchAction(SaveSearchHintHeader)
            SearchHintState.GONE,
            SearchHintState.NOT_IN_USE -> adapter.hideSearchAction(SaveSearchHintHeader)
        }
    }

    /**
     * Any prompt state shows the legacy feedback cell; only DISMISSED removes it.
     */
    private fun onReviewFeedbackState(state: FeedbackState) {
        when (state) {
            FeedbackState.PROMPT_LIKE,
            FeedbackState.PROMPT_RATING,
            FeedbackState.PROMPT_FEEDBACK -> adapter.showSearchAction(LegacyFeedback)
            FeedbackState.DISMISSED -> adapter.hideSearchAction(LegacyFeedback)
        }
    }

    /**
     * Same mapping as the legacy feedback handler, but for the rating feedback cell.
     */
    private fun onRatingFeedbackState(state: FeedbackState) {
        when (state) {
            FeedbackState.PROMPT_LIKE,
            FeedbackState.PROMPT_RATING,
            FeedbackState.PROMPT_FEEDBACK -> adapter.showSearchAction(RatingFeedback)
            FeedbackState.DISMISSED -> adapter.hideSearchAction(RatingFeedback)
        }
    }

    /**
     * The job promo stays visible after feedback is given and disappears only on DISMISSED.
     */
    private fun onJobPromoState(state: SearchFeatureFeedbackView.SearchFeatureFeedbackState) {
        when (state) {
            SearchFeatureFeedbackView.SearchFeatureFeedbackState.FEEDBACK_GIVEN,
            SearchFeatureFeedbackView.SearchFeatureFeedbackState.PROMPT_FEEDBACK -> adapter.showSearchAction(JobPromo)
            SearchFeatureFeedbackView.SearchFeatureFeedbackState.DISMISSED -> adapter.hideSearchAction(JobPromo)
        }
    }

    /**
     * Unlike the job promo, the motor promo is removed once feedback is given as well as when
     * dismissed; only PROMPT_FEEDBACK shows it.
     */
    private fun onMotorPromoState(state: SearchFeatureFeedbackView.SearchFeatureFeedbackState) {
        when (state) {
            SearchFeatureFeedbackView.SearchFeatureFeedbackState.FEEDBACK_GIVEN,
            SearchFeatureFeedbackView.SearchFeatureFeedbackState.DISMISSED -> adapter.hideSearchAction(MotorPromo)
            SearchFeatureFeedbackView.SearchFeatureFeedbackState.PROMPT_FEEDBACK -> adapter.showSearchAction(MotorPromo)
        }
    }

    fun hideSearchAction(searchActionCell: SearchActionCell) = adapter.hideSearchAction(searchActionCell)

    /**
     * Links inside the ad info sheet open through FinnAuth with the context the sheet supplies.
     */
    fun showBannerAdInfoBottomSheet() {
        showAdBannerInfoBottomSheet(context) { linkContext: Context, link: String ->
            finnAuth.openExternalLink(linkContext, link)
        }
    }

    fun openExternalLink(url: String) {
        finnAuth.openExternalLink(context, url)
    }

    /**
     * Safe to call when no tooltip is showing; the reference is cleared so a later show creates a
     * new one.
     */
    private fun removeFilterTooltip() {
        filterTooltip?.hide()
        filterTooltip = null
    }

    companion object {
        /**
         * LIST always gives 0 columns, which maps to the linear manager. Other displays give 2 in
         * a sidebar on landscape or tablet, else the vertical's own count, e.g. GRID in a portrait
         * phone sidebar on a 3-column vertical gives 3.
         */
        private fun getColumns(display: Display, vertical: Vertical, isSideBar: Boolean): Int {
            return when (display) {
                Display.LIST -> 0
                else -> when {
                    isSideBar && (AppEnvironment.isLandscape() || AppEnvironment.isTablet()) -> 2
                    else -> vertical.getColumns()
                }
            }
        }
    }
}
