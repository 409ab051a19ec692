/*
 * Runs the recommerce search results screen: a RecyclerView of result cells plus toolbar, filter
 * tag row, read-only search field, sort tooltip and content card modal, all driven by a
 * RecommerceSearchPagePresenter injected through Koin. onCreate wires the adapter and the banner
 * and image preloaders, then subscribes to presenter streams whose states become show or hide
 * calls on search action cells; onDestroy disposes those subscriptions. The presenter feeds
 * outcomes into updateResults, which picks a layout manager and padding from display mode,
 * vertical and column count, hands the results to the adapter, then switches the result layout
 * between progress, result and empty modes. Filter and toolbar controllers are looked up in the
 * context's Koin scope, falling back to the root scope. The adapter and banner preloader are
 * lateinit, so methods that use them need onCreate to have run first.
 */
package com.oblera.nmp.recommerce.search.results

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.oblera.nmp.android.log.NmpLog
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
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.ui.endofsearch.GradientOffset
import com.oblera.nmp.warp.NMPTheme
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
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
import no.fenrivex.charcoal.controllers.selection.TextFilterSelection
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.koinext.magic
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.recyclerview.LegacyRecyclerView
import no.fenrivex.searchdata.SearchHintState
import no.fenrivex.searchutils.getColumns
import no.fenrivex.toolbar.ReadOnlySearchView
import no.fenrivex.toolbar.ToolbarManager
import no.fenrivex.ui.components.button.ViewOptionsButton
import no.fenrivex.ui.components.filtertag.FilterTagRowView
import no.ralrizo.search.Vertical
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

/**
 * Implements ViewLifecycle so its owner drives onCreate and onDestroy; JvmOverloads gives the two-
 * and three-argument constructors used when the view is inflated from XML.
 */
internal class RecommerceSearchPageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attributeSet, defStyleAttr), ViewLifecycle {

    /**
     * Resolved through the magic delegate. The view reads display mode, container state and result
     * streams from it, and forwards load-more, scroll, location and save-search events to it.
     */
    internal val presenter: RecommerceSearchPagePresenter by magic()

    /**
     * Views are bound lazily by id through ViewUtil.find, so each one resolves on first access
     * after inflation. Several of them are used with null checks below, so the code tolerates
     * layouts that lack the tag row, toolbar container or read-only search field.
     */
    val recyclerView: LegacyRecyclerView by ViewUtil.find(this, R.id.search_results_recyclerview)
    internal val contentCardModal by ViewUtil.find<ComposeView>(this, R.id.content_card_modal)
    private val moreProgress: View by ViewUtil.find(this, R.id.search_more_progress)
    private val resultLayout: FinnResultLayout by ViewUtil.find(this, R.id.search_results_result_layout)
    private val toolbarContainer by ViewUtil.find<LinearLayout>(this, R.id.toolbar_container)
    private val filterTags by ViewUtil.find<FilterTagRowView>(this, R.id.filter_tag_row)
    private val sortTooltip by ViewUtil.find<ComposeView>(this, R.id.sort_tooltip)
    internal val sortTooltipAnchor by ViewUtil.find<ComposeView>(this, R.id.sort_tooltip_anchor)
    private val readOnlySearchContainer by ViewUtil.find<ReadOnlySearchView>(this, R.id.read_only_search_container)

    /**
     * Taken from the Koin root scope rather than the context scope, and used only to open external
     * links.
     */
    private val auth: Auth by GlobalContext.get().scopeRegistry.rootScope.inject()
    /**
     * Created lazily on first use, which is when onCreate builds the image preloader.
     */
    private val imageLoader: FinnImageLoader by lazy { FinnImageLoader(context) }

    /**
     * Assigned in onCreate. Calling updateResults, delete, hideSearchAction or cleanAdBanners
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: RecommerceSearchAdapter
    lateinit var bannerPreloader: RecyclerViewBannerPreloader

    /**
     * Holds the subscriptions made by the init helpers. onDestroy clears it instead of disposing
     * it, so the same container can accept new subscriptions if onCreate runs again.
     */
    val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * The default throws, so the owner must assign a handler before the adapter reports an ad
     * click. The adapter gets a lambda that reads this property at click time, so a handler
     * assigned after onCreate still takes effect.
     */
    var onMasterDetailClickListener: (adId: String) -> Unit = {
        throw IllegalStateException("onMasterDetailClickListener not set")
    }

    /**
     * One cached manager per kind, so repeated updateResults calls reuse it. Grid and staggered
     * managers are rebuilt only when the span count changes.
     */
    private var linearLayoutManager: LinearLayoutManager? = null
    private var gridLayoutManager: GridLayoutManager? = null
    private var staggeredGridLayoutManager: StaggeredGridLayoutManager? = null

    /**
     * Thumbnail pixel sizes passed to the image preloader for normal ad cells, so prefetched
     * images are requested at the size those cells show.
     */
    private val imageWidth = resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.thumbnail_width)
    private val imageHeight = resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.thumbnail_height)

    /**
     * Each presenter stream gets its own field so onDestroy can dispose it directly, apart from
     * the composite.
     */
    private var searchHintState: Disposable? = null
    private var reviewFeedbackState: Disposable? = null
    private var ratingFeedbackState: Disposable? = null
    private var bannerLayerState: Disposable? = null
    private var searchContentCardDisposable: Disposable? = null
    /**
     * Non-null only while a location request is in flight. getLocation uses it as a guard against
     * starting a second request.
     */
    private var locationProvider: LocationProviderImpl? = null
    /**
     * Remembered so updateLayoutManager can remove the previous decoration before adding a new
     * one. Without the removal, every layout update would stack another GradientOffset.
     */
    private var gradientOffset: GradientOffset? = null

    /**
     * Keeps the filter tag row in sync with three streams: the filter selection from the bottom
     * sheet, toolbar emissions, and the current vertical. A missing filter or toolbar controller
     * only skips its subscription. SearchPageStateController is fetched with get, so it must be
     * registered in one of the two scopes.
     */
    private fun initFilterTagListeners() {
        if (filterTags == null) return
        // load filter state from bottom sheet
        val filterStateController =
            context.getKoinScope()?.getOrNull<SearchFilterStateController>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.getOrNull()

        val toolbarManager = context.getKoinScope()?.getOrNull<ToolbarManager>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.getOrNull()

        val searchPageState =
            context.getKoinScope()?.get<SearchPageStateController>() ?: KoinPlatformTools.defaultContext().get()
                .scopeRegistry.rootScope.get()

        filterStateController?.filterSelection?.subscribe({ selectedFilters ->
            filterTags.handleSelection(selectedFilters)
        }, {
            logError(it, "Failed to get filter selection")
        })?.addTo(disposables)

        // On each toolbar emission the row is refreshed from the current filter selection when the
        // container shows filters, and hidden otherwise.
        toolbarManager?.toolbar?.subscribe({ _ ->
            if (presenter.containerState?.filterIsVisible == true) {
                filterStateController?.let {
                    filterTags.handleSelection(it.currentFilterSelection())
                }
            } else {
                filterTags.visibility = GONE
            }
        }, {
            logError(it, "Failed to get toolbar")
        })?.addTo(disposables)

        searchPageState.vertical.subscribe({ vertical ->
            filterTags.handleVertical(vertical)
        }, {
            logError(it, "Failed to get vertical")
        }).addTo(disposables)
    }

    /**
     * Re-checks the tooltip handler every time the vertical emits, so the sort tooltip can appear
     * after a vertical switch as well as on first load.
     */
    fun initToolTip() {
        val searchPageState =
            context.getKoinScope()?.get<SearchPageStateController>() ?: KoinPlatformTools.defaultContext().get()
                .scopeRegistry.rootScope.get()

        searchPageState.vertical.subscribe({
            if (presenter.tooltipHandler.showSortTooltip()) showSortTooltip()
        }, {
            logError(it, "Failed to get vertical")
        })
            .addTo(disposables)
    }

    /**
     * Turns tag row callbacks into FilterTagEvents for the filter tag controller. Navigating to a
     * filter or opening the filter sheet first hides the sort tooltip; removing a tag leaves the
     * tooltip as it is. With no controller registered, the callbacks do nothing.
     */
    private fun initFilterTagRow() {
        val filterTagEventController =
            context.getKoinScope()?.getOrNull<FilterTagEventController>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.getOrNull()

        filterTags?.let { tags ->
            tags.removeFilterTag = { filterId ->
                filterTagEventController?.send(FilterTagEvent.RemoveFilterTag(filterId))
            }
            tags.navigateToFilter = { filterId ->
                hideSortTooltip()
                filterTagEventController?.send(FilterTagEvent.NavigateToFilter(filterId))
            }
            tags.openFilterClicked = {
                hideSortTooltip()
                filterTagEventController?.send(FilterTagEvent.OpenFilterClicked)
            }
        }
    }

    /**
     * Acts only on phones; on tablets the field's visibility is left untouched. containerState is
     * read once, so the field reflects the state at call time. When shown, it mirrors the text
     * filter selection whose id is "q" (null when there is none), and its open and clear callbacks
     * become filter tag events.
     */
    fun initReadOnlySearchField() {
        val isTablet = resources.getBoolean(no.fenrivex.dna.R.bool.isTablet)
        if (!isTablet) {
            if (presenter.containerState?.filterIsVisible == true) {
                readOnlySearchContainer?.visibility = VISIBLE
                val filterTagEventController =
                    context.getKoinScope()?.getOrNull<FilterTagEventController>()
                        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.getOrNull()
                // load filter state from bottom sheet
                val filterStateController =
                    context.getKoinScope()?.getOrNull<SearchFilterStateController>()
                        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.getOrNull()

                filterStateController?.filterSelection?.subscribe({ selectedFilters ->
                    readOnlySearchContainer?.handleSelection(
                        selectedFilters.filterIsInstance<TextFilterSelection>()
                            .firstOrNull { it.id == "q" })
                }, {
                    logError(it, "Failed to get filter selection")
                })?.addTo(disposables)

                readOnlySearchContainer?.apply {
                    openSearchClicked = { searchQuery ->
                        hideSortTooltip()
                        filterTagEventController?.send(FilterTagEvent.NavigateToFilterSearchOnly(searchQuery))
                    }
                    clearSearchClicked = {
                        filterTagEventController?.send(FilterTagEvent.RemoveFilterTag(it.filterId))
                    }
                }
            } else {
                readOnlySearchContainer?.visibility = GONE
            }
        }
    }

    /**
     * Sets the tooltip's Compose content only when the view options button exists and is visible;
     * otherwise nothing is shown. Whether the callout is visible is governed by the tooltip
     * handler's calloutState, which hideSortTooltip turns off.
     */
    fun showSortTooltip() {
        val sortButton: ViewOptionsButton? = findViewById(R.id.view_options)
        if (sortButton?.visibility == VISIBLE) {
            sortTooltip.setContent {
                NMPTheme {
                    SortTooltipContent(this@RecommerceSearchPageView)()
                }
            }
        }
    }

    private fun logError(it: Throwable, message: String) {
        NmpLog.e(this, message, it)
    }

    /**
     * Maps each hint state to showing or hiding the save-search header cell. VISIBLE and SAVED
     * both keep it shown; GONE and NOT_IN_USE both hide it.
     */
    private fun onSearchHintState(state: SearchHintState) {
        when (state) {
            SearchHintState.VISIBLE,
            SearchHintState.SAVED,
                -> adapter.showSearchAction(SaveSearchHintHeader)
            SearchHintState.GONE,
            SearchHintState.NOT_IN_USE,
                -> adapter.hideSearchAction(SaveSearchHintHeader)
        }
    }

    /**
     * The three prompt states show the legacy feedback cell, and only DISMISSED removes it.
     */
    private fun onReviewFeedbackState(state: FeedbackState) {
        when (state) {
            FeedbackState.PROMPT_LIKE,
            FeedbackState.PROMPT_RATING,
            FeedbackState.PROMPT_FEEDBACK,
                -> adapter.showSearchAction(LegacyFeedback)
            FeedbackState.DISMISSED,
                -> adapter.hideSearchAction(LegacyFeedback)
        }
    }

    /**
     * Same mapping as onReviewFeedbackState, applied to the rating feedback cell.
     */
    private fun onRatingFeedbackState(state: FeedbackState) {
        when (state) {
            FeedbackState.PROMPT_LIKE,
            FeedbackState.PROMPT_RATING,
            FeedbackState.PROMPT_FEEDBACK,
                -> adapter.showSearchAction(RatingFeedback)
            FeedbackState.DISMISSED,
                -> adapter.hideSearchAction(RatingFeedback)
        }
    }

    /**
     * A modal card is rendered in the ComposeView over the list and does not touch the in-list
     * content card cell. A non-modal card is shown as a search action cell. Empty hides that cell
     * but leaves the modal view's visibility unchanged.
     */
    private fun onContentCard(contentCardState: ContentCardState) {
        when(contentCardState) {
            is ContentCardState.Empty -> adapter.hideSearchAction(SearchContentCard)
            is ContentCardState.ShowCard -> {
                if (contentCardState.contentCard.isModal) {
                    contentCardModal.visibility = VISIBLE
                    contentCardModal.setContent { OnContentCardContent(contentCardState, this@RecommerceSearchPageView)()}
                }
                else adapter.showSearchAction(SearchContentCard)
            }
        }
    }

    /**
     * Re-sets the presenter's current results before toggling banners, so the banner flag applies
     * to the latest list. Callers pass setResult false to flip only the flag.
     */
    fun onBannerLayerState(value: Boolean, setResult: Boolean = true) {
        if (setResult) adapter.setResult(
            presenter.searchResultStateContainer.results,
            recyclerView
        )
        adapter.setBannersEnabled(value)
    }

    /**
     * Only clears the callout flag on the tooltip handler; the Compose content set by
     * showSortTooltip stays in place.
     */
    fun hideSortTooltip() {
        presenter.tooltipHandler.calloutState.isVisible = false
    }

    override fun onCreate() {
        recyclerView.setupMoreListener({ presenter.onLoadMoreData() }, 10/*load more at 10 items left*/)
        // Reports every scroll state change to the presenter, including the change back to idle.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                presenter.searchViewScrolled()
            }
        })
        // Turns off motion event splitting, so a touch that starts on one cell is not split across
        // other cells by a second pointer.
        recyclerView.setMotionEventSplittingEnabled(false)
        // One pool is shared by the adapter and the banner preloader, and it is tagged with the
        // vertical of the presenter's search key.
        val bannerPool: BannerPool = BannerPool(
            recyclerView.context,
            presenter,
            true,
            false
        )
        bannerPool.searchVertical = presenter.state.searchKey.vertical
        adapter = RecommerceSearchAdapter(
            presenter,
            presenter.display,
            bannerPool,
            { adId -> onMasterDetailClickListener(adId) }
        )
        // Returns advertising data only for banner positions. runCatching turns any failing lookup
        // into null, so the preloader skips that position instead of crashing.
        bannerPreloader = RecyclerViewBannerPreloader(
            bannerPool,
            getItemAtPosition = { position ->
                runCatching {
                    // 2 is the banner view type
                    if (adapter.getItemViewType(position) == 2) {
                        (adapter.getItem(position) as? BannerCell)?.advertisingData
                    } else {
                        null
                    }
                }.getOrNull()
            },
            getItemCount = { adapter.itemCount }
        )

        // Asks the list to keep six off-screen item views cached for reuse.
        recyclerView.setItemViewCacheSize(6)
        recyclerView.setAdapter(adapter)
        // Image preloading covers only normal ad cells. Their image URL goes through UrlResolver
        // with the width dimension added, while empty URLs and other cell types give an empty
        // list. The size provider returns the thumbnail size for the same cells and null for the
        // rest.
        recyclerView.addOnScrollListener(imageLoader.getPreloader(
            imageUrlProvider = { pos ->
                when {
                    CommonObjectListUtils.isNormalAdType(adapter.getItemViewType(pos)) -> {
                        val imageUrl = (adapter.getItem(pos) as? SearchQuestCell)?.resultEntry?.image?.url
                        if (imageUrl.isNotNullOrEmpty()) {
                            listOf(UrlResolver(imageUrl, UrlResolver.AddUrlDim.WIDTH))
                        } else {
                            emptyList<UrlResolver>()
                        }
                    }
                    else               -> emptyList<UrlResolver>()
                }
            },
            sizeProvider = { _, it, _ ->
                if (CommonObjectListUtils.isNormalAdType(adapter.getItemViewType(it))) {
                    intArrayOf(imageWidth, imageHeight)
                } else null
            }))
        recyclerView.addOnScrollListener(bannerPreloader)
        // These three subscriptions have no observeOn, so their handlers run on whatever thread
        // the presenter emits on. The banner layer stream below is moved to the main thread.
        searchHintState = presenter.searchHintState
            .subscribe(
                { onSearchHintState(it) }, {
                    logError(it, "Failed to get search hint state")
                }
            )

        reviewFeedbackState = presenter.reviewFeedbackState.subscribe(
            { onReviewFeedbackState(it) }, {
                logError(it, "Failed to get legacy FeedbackState")
            }
        )

        ratingFeedbackState = presenter.ratingFeedbackState.subscribe(
            { onRatingFeedbackState(it) }, {
                logError(it, "Failed to get rating FeedbackState")
            }
        )

        // Each banner layer emission also re-applies the current results, through
        // onBannerLayerState's default setResult of true.
        bannerLayerState = presenter.getBannerLayerState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onBannerLayerState(it) }, {
                    logError(it, "Failed to get banner layer state")
                }
            )

        // Content card state is requested for the vertical of the search key as it stands at
        // onCreate.
        searchContentCardDisposable = presenter.contentCardHandler.contentCardState(presenter.state.searchKey.vertical)
            .subscribe({
                onContentCard(it)
            }, {
                logError(it, "Failed to get Braze content card")
            })

        // The init helpers run after the adapter exists. Their subscriptions go into disposables,
        // which onDestroy clears.
        initReadOnlySearchField()
        initFilterTagRow()
        initFilterTagListeners()
        initToolTip()
    }

    /**
     * Cancels any pending location request and cleans banners before disposing the subscriptions.
     * cleanAdBanners goes through the adapter, so onDestroy also depends on onCreate having run.
     */
    override fun onDestroy() {
        cancelLocationRequest()
        cleanAdBanners()
        searchHintState?.dispose()
        reviewFeedbackState?.dispose()
        ratingFeedbackState?.dispose()
        bannerLayerState?.dispose()
        searchContentCardDisposable?.dispose()
        disposables.clear()
    }

    /**
     * Starts a location lookup unless one is already pending. The presenter is first told the
     * search succeeded with no result. The callback then either searches with the location or
     * reports a cancel, and in both cases frees the slot for the next request.
     */
    fun getLocation() {
        if (locationProvider == null) {
            presenter.onSearchSuccess(null)
            val locationProvider = LocationProviderImpl(context)
            locationProvider.getLocation(requestPermission = true) { location ->
                if (location != null) {
                    presenter.searchWithLocation(location)
                } else {
                    presenter.onUserCanceledLocation()
                }
                this.locationProvider = null
            }
            this.locationProvider = locationProvider
        }
    }

    /**
     * Clears the pending provider and drops the reference, so getLocation can start a new request
     * afterwards.
     */
    fun cancelLocationRequest() {
        locationProvider?.let {
            it.clear()
            locationProvider = null
        }
    }

    /**
     * Feeds end-of-search results through the same adapter update, without changing the layout
     * manager.
     */
    fun updateAdapterWithEndOfSearchFeed(results: SearchResults?) {
        updateAdapter(results)
    }

    /**
     * Reads whether the adapter had results, whether the display mode changed, and the first fully
     * visible position before setResult changes them. A display change cleans ad banners and
     * re-attaches the adapter so cells are rebuilt, then scrolls back. For example, switching from
     * list to grid while item 14 is the first fully visible one re-attaches the adapter and
     * scrolls to 14; at position 0 there is no scroll.
     */
    private fun updateAdapter(searchResult: SearchResults?) {
        val currentAdapterHasResult = adapter.hasResult()
        val displayModeChanged = adapter.display != presenter.display
        val firstViewedPosition = recyclerView.firstCompletelyVisiblePosition

        adapter.display = presenter.display
        adapter.setResult(searchResult, recyclerView)

        // Banners are preloaded only when the new results have at least one entry; a null result
        // counts as zero.
        if (searchResult?.size() ?: 0 > 0) {
            bannerPreloader.load(recyclerView)
        }

        if (displayModeChanged) {
            cleanAdBanners()
        }
        if (!currentAdapterHasResult || displayModeChanged) {
            recyclerView.setAdapter(adapter)
            if (displayModeChanged && firstViewedPosition > 0) {
                recyclerView.scrollToPosition(firstViewedPosition)
            }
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
     * Hides the load-more spinner before switching the result layout to its error state.
     */
    fun setError(error: Throwable) {
        hideMoreProgress()
        resultLayout.setError(error)
    }

    /**
     * Null results leave the layout unchanged. With the new design flag on and list display, top
     * padding is dropped and no decoration is used. Otherwise getDecor picks the decoration, and
     * only a padded grid gets medium top padding.
     */
    private fun updateLayoutManager(searchResult: SearchResults?) {
        if (searchResult == null) {
            return
        }
        val vertical = searchResult.searchKey.vertical
        val display = presenter.display
        val columns = getColumns(display, vertical, presenter.isSideBar())
        val layoutManager = getLayoutManager(columns)
        if (Feature.RECOMMERCE_SEARCH_RESULT_NEW_DESIGN.isSupported && display == Display.LIST) {
            recyclerView.setPadding(
                recyclerView.paddingLeft,
                0,
                recyclerView.paddingRight,
                recyclerView.paddingBottom
            )
            recyclerView.setLayoutManager(layoutManager, LegacyRecyclerView.DecorationType.NONE)
        } else {
            val decorationType = getDecor(display, vertical)
            if (
                decorationType == LegacyRecyclerView.DecorationType.PADDING &&
                display == Display.GRID
            ) {
                val paddingTop = recyclerView.resources
                    .getDimensionPixelSize(no.fenrivex.dna.R.dimen.padding_medium)
                recyclerView.setPadding(
                    recyclerView.paddingLeft,
                    paddingTop,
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
        }
        gradientOffset?.let { recyclerView.removeItemDecoration(it) }
        gradientOffset = GradientOffset(recyclerView.context).also { recyclerView.addItemDecoration(it) }
        // The second value is never below the vertical's own column count. List display gives 0
        // columns, so for a vertical whose count is 2 the presenter receives 0 and 2.
        presenter.updateColumns(columns, columns.coerceAtLeast(getColumns(vertical)))
    }

    /**
     * Fewer than two columns means a single vertical list, so list display with 0 columns gets the
     * linear manager. Two or more columns use a GridLayoutManager under the new design flag, whose
     * span sizes come from the adapter, and a StaggeredGridLayoutManager otherwise.
     */
    private fun getLayoutManager(columns: Int): RecyclerView.LayoutManager {
        if (columns < 2) {
            return linearLayoutManager ?: LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false
            ).also {
                linearLayoutManager = it
            }
        }
        return if (Feature.RECOMMERCE_SEARCH_RESULT_NEW_DESIGN.isSupported) {
            getGridLayoutManager(columns)
        } else {
            getStaggeredGridLayoutManager(columns)
        }
    }

    /**
     * A new manager is created when none is cached or its span count differs from columns. Going
     * from 2 to 3 columns therefore yields a fresh manager, while repeated calls with 2 return the
     * cached one.
     */
    fun getStaggeredGridLayoutManager(columns: Int): StaggeredGridLayoutManager {
        var manager = staggeredGridLayoutManager
        if (manager == null || manager.spanCount != columns) {
            manager = StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL)
            staggeredGridLayoutManager = manager
        }
        return manager
    }

    private fun getGridLayoutManager(columns: Int): GridLayoutManager {
        var manager = gridLayoutManager
        if (manager == null || manager.spanCount != columns) {
            manager = GridLayoutManager(context, columns)
            gridLayoutManager = manager
            setSpanSizeLookup(manager)
        }
        return manager
    }

    /**
     * spanCount is read when each lookup runs, so the adapter always gets the manager's current
     * column count for a position.
     */
    private fun setSpanSizeLookup(gridLayoutManager: GridLayoutManager) {
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return adapter.getSpanSize(position, gridLayoutManager.spanCount)
            }
        }
    }

    /**
     * Grid display gets padding decoration when the vertical's column count is positive. List
     * display, or a vertical whose count is 0, gets dividers.
     */
    private fun getDecor(display: Display, vertical: Vertical): LegacyRecyclerView.DecorationType {
        return when {
            display == Display.GRID && getColumns(vertical) > 0 -> LegacyRecyclerView.DecorationType.PADDING
            else                                         -> LegacyRecyclerView.DecorationType.DIVIDER
        }
    }

    /**
     * Runs in this order: the layout manager is set first because updateAdapter may re-attach the
     * adapter to it, then the adapter data, then the result layout mode and the toolbar.
     */
    fun updateResults(results: SearchResults?, error: Throwable?) {
        updateLayoutManager(results)
        updateAdapter(results)
        // display progress while no adapter is set
        val useProgress = recyclerView.adapter == null
        if (useProgress) {
            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
        }
        hideMoreProgress()
        val success = results != null
        val empty = success && adapter.isEmpty()
        // When the adapter is empty, a render listener is installed that removes itself on the
        // first render reporting more than zero items.
        if (empty) {
            recyclerView.setRenderStatusListener { i: Int ->
                if (i > 0) {
                    recyclerView.setRenderStatusListener(null)
                }
            }
        }
        // No results and no error means still loading. A non-empty result shows the list and lets
        // the app bar scroll. Anything else, either an empty result or an error with null results,
        // shows the empty state and pins the app bar.
        if (results == null && error == null) {
            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
        } else if (results != null && results.size() != 0) {
            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
            setScrollAppBar()
        } else {
            // The empty state offers a save-search button only when the saved search handler
            // allows saving these results; otherwise it shows just the no-results title.
            val emptyStateConfig = resources.getString(no.fenrivex.dna.R.string.no_results_found)
                .let { string ->
                    if (presenter.savedSearchHandler.isSaveEnabled(results)) {
                        EmptyStateConfig(
                            icon = context.getDrawableCompat(
                                no.fenrivex.ui.components.compose.R.drawable.ic_empty_notifications_32dp
                            ),
                            title = string,
                            description = resources.getString(com.oblera.nmp.foundation.search.R.string.foundation_save_search_message),
                            buttonConfig = ButtonConfig(
                                text = resources.getString(com.oblera.nmp.foundation.search.R.string.foundation_search_yes_please),
                                clickListener = {
                                    presenter.onSaveSearchButtonClicked()
                                }
                            )
                        )
                    } else {
                        EmptyStateConfig(
                            icon = null,
                            title = string,
                            description = null,
                            buttonConfig = null
                        )
                    }
                }
            resultLayout.emptyStateLayout.setEmptyStateConfig(
                FinnResultLayout.FinnResultLayoutMode.EMPTY,
                emptyStateConfig
            )
            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.EMPTY)
            setNotScrollAppBar()
        }
        // An empty list is reset to the top.
        if (empty) {
            recyclerView.setSelectionFromTop(0, 0)
        }
        presenter.updateToolbar()
    }

    /**
     * Clearing the scroll flags keeps the toolbar container fixed while the empty state is shown;
     * requestLayout is needed for the changed params to take effect.
     */
    private fun setNotScrollAppBar() {
        toolbarContainer?.let {
            val params = it.layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = 0 // clear flags
            it.requestLayout()
        }
    }

    /**
     * SCROLL with ENTER_ALWAYS lets the toolbar container scroll off with the list and return as
     * soon as the user scrolls back up.
     */
    private fun setScrollAppBar() {
        toolbarContainer?.let {
            val params = it.layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            it.requestLayout()
        }
    }

    /**
     * Removes the item at this adapter position.
     */
    fun delete(position: Int) {
        adapter.delete(position)
    }

    fun showBannerAdInfoBottomSheet() {
        //NO OP: no banner ad info bottomsheet for recommerce search result
    }

    /**
     * Removes the given action cell from the list.
     */
    fun hideSearchAction(searchActionCell: SearchActionCell) {
        adapter.hideSearchAction(searchActionCell)
    }

    /**
     * Opens the URL through Auth, using this view's context.
     */
    fun openExternalLink(url: String) {
        auth.openExternalLink(context, url)
    }

    companion object {
        /**
         * List display always gives 0 columns. With a sidebar, when AppEnvironment reports
         * landscape or tablet, the grid is fixed at 2. Otherwise the single-argument getColumns
         * decides per vertical. For example, grid display with a sidebar in landscape gives 2 for
         * any vertical.
         */
        fun getColumns(
            display: Display,
            vertical: Vertical,
            isSideBar: Boolean
        ): Int {
            if (display == Display.LIST) {
                return 0
            }

            // only divide the display when we have a sidebar
            if (isSideBar && (AppEnvironment.isLandscape || AppEnvironment.isTablet)) {
                return 2
            }

            return getColumns(vertical)
        }
    }
}
