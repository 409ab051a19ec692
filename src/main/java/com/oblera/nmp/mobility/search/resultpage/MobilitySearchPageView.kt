/*
 * Shows mobility search results as a list or grid inside a coordinator layout, with a filter tag
 * row, an optional modal content card and a load-more spinner. onCreate wires the recycler view to
 * MobilitySearchAdapter, sets up banner and image preloaders and scroll listeners, and subscribes
 * to presenter streams whose values show or hide action cells in the adapter. onDestroy disposes
 * those subscriptions and removes those listeners. The presenter pushes each search outcome
 * through updateResults, which picks a linear or grid layout manager from the column count,
 * updates the adapter and switches the result layout between progress, empty and result modes.
 * Because the adapter and banner preloader are set only in onCreate, onCreate must run before any
 * method that touches them.
 */
package com.oblera.nmp.mobility.search.resultpage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.oblera.nmp.Tooltip
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.banners.ui.RecyclerViewBannerPreloader
import com.oblera.nmp.foundation.search.actions.LegacyFeedback
import com.oblera.nmp.foundation.search.actions.RatingFeedback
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
import com.oblera.nmp.mobility.search.R
import com.oblera.nmp.mobility.search.actions.MotorPromo
import com.oblera.nmp.warp.NMPTheme
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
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
import no.fenrivex.toolbar.ToolbarManager
import no.fenrivex.ui.components.filtertag.FilterTagRowView
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

/**
 * Implements ViewLifecycle so that onCreate and onDestroy bracket every subscription and scroll
 * listener. Calling updateResults, delete, cleanAdBanners, onBannerLayerState or hideSearchAction
 * before onCreate hits the uninitialized lateinit adapter.
 */
class MobilitySearchPageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(
    context, attributeSet, defStyleAttr
),
    ViewLifecycle {
    /**
     * Resolved lazily from the root Koin scope and used only by openExternalLink.
     */
    private val auth: Auth by GlobalContext.get().scopeRegistry.rootScope.inject()

    /**
     * Stays hidden until a modal content card arrives; onContentCard makes it visible and the
     * modal's onDismiss hides it again.
     */
    internal val contentCardModal by ViewUtil.find<ComposeView>(this, R.id.content_card_modal)

    /**
     * Read with safe calls, so the app bar scroll changes are skipped when the layout lacks it.
     * Its layoutParams are cast to AppBarLayout.LayoutParams, so it must be a direct child of an
     * AppBarLayout.
     */
    private val toolbarContainer by ViewUtil.find<LinearLayout>(this, R.id.toolbar_container)
    private val moreProgress: View by ViewUtil.find(this, R.id.search_more_progress)
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.search_results_result_layout)

    val recyclerView: LegacyRecyclerView by ViewUtil.find(this, R.id.search_results_recyclerview)
    private lateinit var adapter: MobilitySearchAdapter
    private lateinit var bannerPreloader: RecyclerViewBannerPreloader
    /**
     * The listener instances are kept so that onDestroy can remove exactly the objects that
     * onCreate added.
     */
    private var presenterScrollListener: RecyclerView.OnScrollListener? = null
    private var imagePreloadScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * The linear manager is created once and reused. The grid manager is replaced whenever the
     * requested span count changes.
     */
    private var linearLayoutManager: LinearLayoutManager? = null
    private var gridLayoutManager: GridLayoutManager? = null

    /**
     * Looks in the Koin scope attached to the context first and falls back to the root scope. Its
     * first access happens in onCreate.
     */
    internal val presenter: MobilitySearchPagePresenter by lazy {
        context.getKoinScope()?.get<MobilitySearchPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * The tooltip currently on screen, or null. hideOnScroll hides it and clears this reference.
     */
    private var filterTooltip: Tooltip? = null
    /**
     * A one-shot listener: the first callback with a nonzero delta hides the tooltip and
     * unregisters the listener. The delta check matters because RecyclerView also reports
     * onScrolled with 0,0 after a layout pass, which must not dismiss the tooltip.
     */
    private val tooltipScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(rv, dx, dy)
            if (dx != 0 || dy != 0) {
                hideOnScroll()
                rv.removeOnScrollListener(this)
            }
        }
    }

    /**
     * The default throws, so the host has to assign this before the user taps an item. The
     * adapter's click value reaches it through toString().
     */
    var onMasterDetailClickListener: (String) -> Unit = {
        throw(IllegalStateException("onMasterDetailClickListener not set"))
    }

    /**
     * Each field holds one subscription made in onCreate and is disposed individually in
     * onDestroy.
     */
    private var searchHintState: Disposable? = null
    private var reviewFeedbackState: Disposable? = null
    private var ratingFeedbackState: Disposable? = null
    private var jobPromoState: Disposable? = null
    private var motorPromoState: Disposable? = null
    private var bannerLayerState: Disposable? = null
    private var searchContentCardDisposable: Disposable? = null

    /**
     * These thumbnail pixel sizes are handed to the image preloader as the target size for normal
     * ad rows.
     */
    private val imageWidth: Int = resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.thumbnail_width)
    private val imageHeight: Int = resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.thumbnail_height)
    private val imageLoader by lazy { FinnImageLoader(context) }

    /**
     * Holds only the filter-tag subscriptions. onDestroy uses clear rather than dispose, which
     * disposes the contents but leaves the container usable if onCreate runs again.
     */
    private val disposables = CompositeDisposable()

    /**
     * May be null in layouts without a filter row. The filter setup methods check for that and
     * return early.
     */
    private val filterTags by ViewUtil.find<FilterTagRowView>(this, R.id.filter_tag_row)

    /**
     * The filter controller and the toolbar manager are optional (getOrNull), so their streams are
     * skipped when absent. The search page state controller is resolved with get and must exist.
     * Each subscription goes into disposables.
     */
    private fun initFilterTagListeners() {
        if (filterTags == null) return
        val filterController = context.getKoinScope()?.getOrNull<SearchFilterStateController>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.getOrNull<SearchFilterStateController>()
        val toolbarManager = context.getKoinScope()?.getOrNull<ToolbarManager>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.getOrNull<ToolbarManager>()
        val searchPageStateController = context.getKoinScope()?.get<SearchPageStateController>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<SearchPageStateController>()

        filterController?.filterSelection?.subscribe(
            { filterTags.handleSelection(it) },
            { logError(it, "Failed to get filter selection") }
        )?.addTo(disposables)

        toolbarManager?.toolbar?.subscribe(
            {
                // A null containerState counts as filter not visible, so the row is hidden.
                // Otherwise the current selection is re-applied whenever the toolbar emits.
                if (presenter.containerState?.filterIsVisible == true) {
                    filterController?.let {
                        filterTags.handleSelection(it.currentFilterSelection())
                    }
                } else {
                    filterTags.visibility = View.GONE
                }
            },
            { logError(it, "Failed to get toolbar") }
        )?.addTo(disposables)

        // Every vertical emission refreshes the row and tries the tooltip again, so the tooltip
        // can be attempted once per vertical change.
        searchPageStateController.vertical.subscribe(
            {
                filterTags.handleVertical(it)
                showFilterTooltip()
            },
            { logError(it, "Failed to get vertical") }
        ).addTo(disposables)
    }

    /**
     * Turns the row's remove, navigate and open callbacks into FilterTagEvents. With no
     * FilterTagEventController available, these taps do nothing.
     */
    private fun initFilterTagRow() {
        val filterTagEventController: FilterTagEventController? =
            context.getKoinScope()?.getOrNull<FilterTagEventController>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.getOrNull<FilterTagEventController>()
        filterTags?.apply {
            setRemoveFilterTag {
                filterTagEventController?.send(FilterTagEvent.RemoveFilterTag(it))
            }
            setNavigateToFilter {
                filterTagEventController?.send(FilterTagEvent.NavigateToFilter(it))
            }
            setOpenFilterClicked {
                filterTagEventController?.send(FilterTagEvent.OpenFilterClicked)
            }
        }
    }

    /**
     * The adapter and listeners are built before the presenter subscriptions because the
     * subscription handlers call adapter methods, which would fail on the lateinit if a stream
     * emitted as soon as it was subscribed.
     */
    override fun onCreate() {
        recyclerView.setupMoreListener({ presenter.onLoadMoreData() }, 10)
        // Every scroll state change (dragging, settling, idle) notifies the presenter, not only
        // the end of a scroll.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                presenter.searchViewScrolled()
            }
        }.also { presenterScrollListener = it })
        // Turns off touch splitting, so a multi-touch gesture is not divided between different
        // rows.
        recyclerView.setMotionEventSplittingEnabled(false)
        // The pool's search vertical is taken from the presenter's current search key.
        val bannerPool = BannerPool(recyclerView.context, presenter, true, false).apply {
            searchVertical = presenter.state.searchKey.vertical
        }
        adapter = MobilitySearchAdapter(
            presenter,
            presenter.display,
            bannerPool,
            {
                onMasterDetailClickListener(it.toString())
            }
        )
        // Returns advertising data only when the row's view type is 2 and its item is a
        // BannerCell; every other row yields null. runCatching also turns any exception from the
        // adapter lookups, such as a stale position, into null.
        bannerPreloader = RecyclerViewBannerPreloader(bannerPool,
            getItemAtPosition = {
                val adData: AdvertisingData? = runCatching {
                    if (adapter.getItemViewType(it) == 2) {
                        return@runCatching (adapter.getItem(it) as? BannerCell)?.advertisingData
                    } else {
                        return@runCatching null
                    }
                }.getOrNull()
                return@RecyclerViewBannerPreloader adData
            },
            getItemCount = { adapter.itemCount })
        // Six off-screen item views are kept attached so they can be reused without rebinding.
        recyclerView.setItemViewCacheSize(6)
        recyclerView.adapter = adapter
        // For normal ad rows whose SearchQuestCell has a non-empty image URL, this yields one
        // width-dimension UrlResolver; every other row yields an empty list. The size callback
        // returns the thumbnail dimensions for the same row types and null otherwise. For example,
        // a normal ad row at position 5 with a URL is preloaded at imageWidth by imageHeight.
        recyclerView.addOnScrollListener(
            imageLoader.getPreloader({ position ->
                val type = adapter.getItemViewType(position)
                return@getPreloader when {
                    CommonObjectListUtils.isNormalAdType(type) -> (adapter.getItem(position) as? SearchQuestCell)?.resultEntry?.image?.url
                        .takeIf { it.isNotNullOrEmpty() }
                        ?.let { listOf(UrlResolver(it!!, UrlResolver.AddUrlDim.WIDTH)) }
                        ?: emptyList()

                    else -> emptyList()
                }
            }, { _, position, _ ->
                when {
                    CommonObjectListUtils.isNormalAdType(
                        adapter.getItemViewType(
                            position
                        )
                    ) -> {
                        intArrayOf(imageWidth, imageHeight)
                    }

                    else -> null
                }
            }).also { imagePreloadScrollListener = it }
        )
        // Both listeners are removed in onDestroy. The tooltip listener may already have removed
        // itself after the first scroll.
        recyclerView.addOnScrollListener(tooltipScrollListener)
        recyclerView.addOnScrollListener(bannerPreloader)

        // Together with the next two subscriptions, this maps hint and feedback states to showing
        // or hiding the matching action cells.
        searchHintState = presenter.searchHintState.subscribe(
            { onSearchHintState(it) },
            { logError(it, "Failed to get search hint state") }
        )

        reviewFeedbackState = presenter.reviewFeedbackState.subscribe(
            { onReviewFeedbackState(it) },
            { logError(it, "Failed to get legacy FeedbackState") }
        )

        ratingFeedbackState = presenter.ratingFeedbackState.subscribe(
            { onRatingFeedbackState(it) },
            { logError(it, "Failed to get rating FeedbackState") }
        )

        // true adds the MotorPromo action cell and false removes it.
        motorPromoState = presenter.getMotorPromoState().subscribe({
            if (it) {
                adapter.showSearchAction(MotorPromo)
            } else {
                adapter.hideSearchAction(MotorPromo)
            }

        }, {
            logError(it, "Failed to get motor promo state")
        })

        // This stream is explicitly observed on the main thread because its handler changes the
        // adapter. The other streams here have no observeOn, so their handlers run on whatever
        // thread they emit on.
        bannerLayerState = presenter.getBannerLayerState().observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onBannerLayerState(it) },
                { logError(it, "Failed to get banner layer state") }
            )

        // Content cards are requested for the vertical of the search key as it is at creation
        // time.
        searchContentCardDisposable =
            presenter.contentCardHandler.contentCardState(presenter.state.searchKey.vertical)
                .subscribe(
                    { onContentCard(it) },
                    { logError(it, "Failed to get Braze content card") }
                )

        // The row callbacks are set before the listeners, so a selection emitted immediately
        // already reaches a row whose taps are wired.
        initFilterTagRow()
        initFilterTagListeners()
    }

    private fun logError(throwable: Throwable, message: String) {
        NmpLog.e(this, message, throwable)
    }

    /**
     * Shows the tooltip only when all of these hold: the row exists, the flavor is TORI, container
     * state is known, the filter is visible but not auto-shown, and the date rules allow it. Any
     * existing tooltip is hidden first so at most one is shown. Creation waits for the open-filter
     * button's layout so the anchor has a position.
     */
    private fun showFilterTooltip() {
        if (filterTags == null) return
        if (Flavor.fromBuildConfig() != Flavor.TORI) return

        val containerState = presenter.containerState ?: return
        if (containerState.filterAutoShow || !containerState.filterIsVisible) return

        if (canShowFilterTooltipBasedOnDateRules(context)) {
            if (filterTooltip != null) hideOnScroll()
            ViewUtil.afterLayout(filterTags.openFilterButton) {
                filterTooltip = Tooltip(
                    context.getString(com.oblera.nmp.foundation.search.R.string.filter_tags_tooltip),
                    filterTags.openFilterButton,
                    false
                ).also {
                    it.show()
                }
            }
        }
    }

    /**
     * Also calls cleanAdBanners, so it needs onCreate to have run. The adapter stays attached to
     * the recycler view afterwards.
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
        hideOnScroll()
        recyclerView.removeOnScrollListener(tooltipScrollListener)
        presenterScrollListener?.let { recyclerView.removeOnScrollListener(it) }
        presenterScrollListener = null
        imagePreloadScrollListener?.let { recyclerView.removeOnScrollListener(it) }
        imagePreloadScrollListener = null
        recyclerView.removeOnScrollListener(bannerPreloader)
    }

    /**
     * A non-null value means a location request is in flight. The provider's callback sets it back
     * to null.
     */
    private var locationProvider: LocationProviderImpl? = null
    /**
     * Ignores calls while a request is pending. It reports an empty success to the presenter
     * first, then requests a location: a found location starts a search with it, and null is
     * reported as a user cancellation.
     */
    fun getLocation() {
        if (locationProvider == null) {
            presenter.onSearchSuccess(null)
            locationProvider = LocationProviderImpl(context).apply {
                getLocation(true) { location ->
                    if (location != null) {
                        presenter.searchWithLocation(location)
                    } else {
                        presenter.onUserCanceledLocation()
                    }
                    locationProvider = null
                }
            }
        }
    }

    /**
     * Clears the pending provider and forgets it, so the next getLocation starts a fresh request.
     */
    fun cancelLocationRequest() {
        locationProvider?.apply {
            clear()
            locationProvider = null
        }
    }

    /**
     * hasResult, the display change and the first fully visible position are read before the
     * adapter is mutated. Reattaching the adapter on the first result or on a display change makes
     * RecyclerView discard and rebind all views. For example, a user at position 12 who switches
     * from list to grid is scrolled back to 12. A position of 0 or below causes no scroll.
     */
    private fun updateAdapter(result: SearchResults?) {
        val hasResult = adapter.hasResult()
        val changedDisplay = adapter.display != presenter.display
        val pos = recyclerView.firstCompletelyVisiblePosition
        adapter.display = presenter.display
        adapter.setResult(result)
        if (result != null && result.size() > 0) {
            bannerPreloader.load(recyclerView)
        }
        // Banners bound for the old display are cleared when the display changes.
        if (changedDisplay) cleanAdBanners()
        if (!hasResult || changedDisplay) {
            recyclerView.adapter = adapter
            if (changedDisplay && pos > 0) recyclerView.scrollToPosition(pos)
        }
    }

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
     * Hides the load-more spinner before handing the error to the result layout.
     */
    fun setError(error: Throwable) {
        hideMoreProgress()
        resultLayout.setError(error)
    }

    /**
     * A null result leaves the layout untouched. Grid display gets a top padding of
     * padding_medium, and everything else gets a top padding of 0; left, right and bottom padding
     * are kept. The columns are then reported back to the presenter.
     */
    private fun updateLayoutManager(result: SearchResults?) {
        result?.apply {
            val display = presenter.display
            val columns = presenter.displayColumns
            val manager = getLayoutManager(columns)
            val decoration = getDecor(display)
            // getDecor returns PADDING exactly for GRID, so in effect this condition tests only
            // for grid display.
            if ((decoration == LegacyRecyclerView.DecorationType.PADDING) && (display == Display.GRID)) {
                val topPadding =
                    recyclerView.resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_medium)
                recyclerView.setPadding(
                    recyclerView.paddingLeft,
                    topPadding,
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
            recyclerView.setLayoutManager(manager, decoration)
            presenter.onColumnsUpdated(columns)
        }
    }

    /**
     * Any column count below 2, including 0 or a negative value, gives the vertical linear
     * manager.
     */
    private fun getLayoutManager(columns: Int): RecyclerView.LayoutManager {
        return if (columns < 2) {
            linearLayoutManager ?: LinearLayoutManager(context, RecyclerView.VERTICAL, false).also {
                linearLayoutManager = it
            }
        } else {
            getGridLayoutManager(columns)
        }
    }

    /**
     * Reuses the cached grid while its span count matches. Example: a cached 2-span grid asked for
     * 3 columns is replaced by a new 3-span manager, and only that new manager gets a span lookup.
     */
    fun getGridLayoutManager(columns: Int): GridLayoutManager {
        var layoutManager = gridLayoutManager
        if (layoutManager == null || layoutManager.spanCount != columns) {
            layoutManager = GridLayoutManager(context, columns).also {
                gridLayoutManager = it
                setSpanSizeLookup(it)
            }
        }
        return layoutManager
    }

    /**
     * The lookup queries the adapter at layout time with the manager's current span count, so it
     * relies on the adapter being initialized.
     */
    private fun setSpanSizeLookup(layoutManager: GridLayoutManager) {
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return adapter.getSpanSize(position, layoutManager.spanCount)
            }
        }
    }

    fun getDecor(display: Display): LegacyRecyclerView.DecorationType {
        return if (display == Display.GRID) {
            LegacyRecyclerView.DecorationType.PADDING
        } else {
            LegacyRecyclerView.DecorationType.DIVIDER
        }
    }

    /**
     * The layout manager is set before the adapter update. isEmpty is true only for a non-null
     * result that the adapter reports as empty. In that case a render listener stays installed
     * until a render reports more than zero cells, and the list is scrolled to the top at the end.
     */
    fun updateResults(result: SearchResults?, error: Throwable?) {
        updateLayoutManager(result)
        updateAdapter(result)
        if (recyclerView.adapter == null) resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
        hideMoreProgress()
        val isEmpty = result?.let { adapter.isEmpty() } ?: false
        if (isEmpty) recyclerView.setRenderStatusListener(object :
            LegacyRecyclerView.RenderStatusListener {
            override fun onRendered(cells: Int) {
                if (cells > 0) recyclerView.setRenderStatusListener(null)
            }
        })
        // Both values null means progress. A null result with an error, or a result of size 0,
        // takes the empty branch. Anything else shows results.
        when {
            result == null && error == null -> resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
            result == null || result.size() == 0 -> {
                var emptyStateConfig: EmptyStateConfig? = null
                val title = resources.getString(no.fenrivex.dna.R.string.no_results_found)
                // When saving the search is enabled, the empty state gets an image, a message and
                // a button that calls onSaveSearchButtonClicked; otherwise it shows only the
                // title.
                if (presenter.savedSearchHandler.isSaveEnabled(result)) {
                    val image = context.getDrawableCompat(
                        no.fenrivex.ui.components.compose.R.drawable.ic_empty_notifications_32dp
                    )
                    val message =
                        resources.getString(com.oblera.nmp.foundation.search.R.string.foundation_save_search_message)
                    val action =
                        resources.getString(com.oblera.nmp.foundation.search.R.string.foundation_search_yes_please)

                    val onClickListener = View.OnClickListener {
                        presenter.onSaveSearchButtonClicked()
                    }

                    val buttonConfig = ButtonConfig(action, clickListener = onClickListener)
                    emptyStateConfig = EmptyStateConfig(image, title, message, buttonConfig)
                } else {
                    emptyStateConfig = EmptyStateConfig(null, title, null, null)
                }
                resultLayout.emptyStateLayout.setEmptyStateConfig(
                    FinnResultLayout.FinnResultLayoutMode.EMPTY,
                    emptyStateConfig
                )
                resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.EMPTY)
                // An empty list pins the toolbar so it cannot scroll away.
                setNotScrollAppBar()
            }

            else -> {
                resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
                setScrollAppBar()
            }
        }
        if (isEmpty) recyclerView.setSelectionFromTop(0, 0)
        presenter.updateToolbar()
    }

    /**
     * Empty removes the inline card cell. A modal ShowCard renders a Compose modal whose actions
     * go to the content card handler with the presenter view's context. Dismissing it hides both
     * the modal and the inline card cell. A non-modal ShowCard shows the inline cell.
     */
    private fun onContentCard(state: ContentCardState) {
        when (state) {
            is ContentCardState.Empty -> {
                adapter.hideSearchAction(SearchContentCard)
            }

            is ContentCardState.ShowCard -> {
                if (state.contentCard.isModal) {
                    contentCardModal.visibility = View.VISIBLE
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
                                    contentCardModal.visibility = View.GONE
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
     * Scroll flags of 0 keep the toolbar fixed in place.
     */
    private fun setNotScrollAppBar() {
        toolbarContainer?.let {
            val layoutParam = it.layoutParams as AppBarLayout.LayoutParams
            layoutParam.scrollFlags = 0
            it.requestLayout()
        }
    }

    private fun setScrollAppBar() {
        toolbarContainer?.let {
            val layoutParam = it.layoutParams as AppBarLayout.LayoutParams
            // The two flags are distinct bits, so adding them equals OR-ing them. The toolbar
            // scrolls away with the content and comes back on any upward scroll.
            layoutParam.scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL + AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            it.requestLayout()
        }
    }

    fun delete(position: Int) {
        adapter.delete(position)
    }

    /**
     * By default this re-sends the presenter's current results to the adapter before toggling
     * banners. Passing false for setResult only toggles them.
     */
    fun onBannerLayerState(value: Boolean, setResult: Boolean = true) {
        if (setResult) {
            adapter.setResult(presenter.searchResultStateContainer.results)
        }
        adapter.setBannersEnabled(value)
    }

    /**
     * VISIBLE and SAVED both show the save-search header; GONE and NOT_IN_USE both remove it.
     */
    private fun onSearchHintState(state: SearchHintState) {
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
     * All three prompt states show the legacy feedback cell, and DISMISSED removes it.
     */
    private fun onReviewFeedbackState(state: FeedbackState) {
        when (state) {
            FeedbackState.PROMPT_LIKE, FeedbackState.PROMPT_RATING, FeedbackState.PROMPT_FEEDBACK -> adapter.showSearchAction(
                LegacyFeedback
            )

            FeedbackState.DISMISSED -> adapter.hideSearchAction(LegacyFeedback)
        }
    }

    /**
     * Uses the same state mapping as the legacy feedback handler, applied to the RatingFeedback
     * cell.
     */
    private fun onRatingFeedbackState(state: FeedbackState) {
        when (state) {
            FeedbackState.PROMPT_LIKE, FeedbackState.PROMPT_RATING, FeedbackState.PROMPT_FEEDBACK -> adapter.showSearchAction(
                RatingFeedback
            )

            FeedbackState.DISMISSED -> adapter.hideSearchAction(RatingFeedback)
        }
    }

    /**
     * Also called by the content card modal's dismiss handler.
     */
    fun hideSearchAction(searchActionCell: SearchActionCell) {
        adapter.hideSearchAction(searchActionCell)
    }

    fun openExternalLink(url: String) {
        auth.openExternalLink(context, url)
    }

    /**
     * Used both by the one-shot scroll listener and before showing a new tooltip.
     */
    private fun hideOnScroll() {
        filterTooltip?.hide()
        filterTooltip = null
    }

    fun showBannerAdInfoBottomSheet() {
    }
}
