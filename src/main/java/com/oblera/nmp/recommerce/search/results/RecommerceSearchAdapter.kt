/*
 * Feeds a search results RecyclerView from a tree of Layers: result cells, search action cells and
 * ad banners are combined into rootLayer, and every position, id, view type and span is read from
 * it. setResult rebuilds that tree and the Layer.Listener callbacks turn later layer changes into
 * item notifications. Binding goes three ways: special search actions such as content cards,
 * refurbished electronics and the semantic search entry point are bound here; banners go through
 * BannerPool containers; result cells use either a Compose holder or legacy views. Under the new
 * design feature, per-row helper arrays let the Compose cells in one grid row share bottom-section
 * and two-line layout state, and they must be recomputed whenever positions change.
 */
package com.oblera.nmp.recommerce.search.results

import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.banners.IBannerContainer
import com.oblera.nmp.foundation.advertising.banners.model.BannerContainerViewModel
import com.oblera.nmp.foundation.advertising.banners.ui.BannerContainerView
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.search.actions.MaxPageReached
import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchContentCard
import com.oblera.nmp.foundation.search.actions.itemlayer.EmptyLayer
import com.oblera.nmp.foundation.search.actions.itemlayer.IntersperseWithIntervalListLayer
import com.oblera.nmp.foundation.search.actions.itemlayer.Layer
import com.oblera.nmp.foundation.search.actions.itemlayer.RawLayer
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.recommerce.search.RecommerceSearchResultsImpl
import com.oblera.nmp.recommerce.search.actions.BapRefurbishedElectronics
import com.oblera.nmp.recommerce.search.actions.EndOfSearchFiksFerdigFooter
import com.oblera.nmp.recommerce.search.actions.EndOfSearchFiksFerdigHeader
import com.oblera.nmp.recommerce.search.actions.RecommerceSearchActionHelper
import com.oblera.nmp.recommerce.search.compose.RecommerceViewHolderCompose
import com.oblera.nmp.recommerce.search.compose.ViewHolderConfig
import com.oblera.nmp.recommerce.search.compose.commons.shouldShowBottomSection
import com.oblera.nmp.recommerce.search.refurbishedelectronics.RefurbishedElectronicsComposable
import no.fenrivex.android.search.refurbishedelectronics.RefurbishedElectronicsResponse
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.SemanticSearchEntryPointViewHolderCompose
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchWithImagesViewStateViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.relatedsearches.RelatedSearchesBannerViewState
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultViewStateMapper
import com.oblera.nmp.recommerce.search.util.RecommerceObjectListUtils
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.composemodifier.thenIf
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.promotions.contentcard.ui.ContentCardComposable
import no.fenrivex.recyclerview.LegacyRecyclerView
import no.fenrivex.recyclerview.decoration.SeparatorDecorationAdapter
import no.fenrivex.searchutils.getColumns
import no.ralrizo.search.Vertical
import theme.FinnTheme

/**
 * Adapter for search results that also acts as the listener of its own root layer and tells the
 * separator decoration which positions may get dividers.
 */
internal class RecommerceSearchAdapter(
    private val presenter: RecommerceSearchPagePresenter,
    var display: Display,
    private val bannerPool: BannerPool,
    private val onItemClicked: (id: String) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    Layer.Listener,
    SeparatorDecorationAdapter {
    /**
     * Set from each result in setResult.
     */
    private var hasMore: Boolean = false
    private var hits: Int = 0
    /**
     * Remembered so that setResult with a null result can keep the previous banner setting (see
     * shouldEnableBanners).
     */
    private var enableInterspersedBannerLayer: Boolean = false
    private var interspersedBannerLayer: Layer = EmptyLayer()
    /**
     * Layer of the plain result cells. It sits at the bottom of the tree built in setResult and is
     * wrapped by the search action and banner layers.
     */
    private var itemLayer: RawLayer? = null
    /**
     * Every adapter position resolves through this layer. It starts empty, so the list is blank
     * until setResult runs.
     */
    private var rootLayer: Layer = EmptyLayer()
    private var searchContentCardDisposable: Disposable? = null
    /**
     * Weak, so the adapter holds no strong reference to the RecyclerView. It is filled only while
     * attached, and the layer callbacks use it to recompute row helpers.
     */
    private var attachedRecyclerView: WeakReference<RecyclerView>? = null
    private val searchActionHelper = RecommerceSearchActionHelper()
    /**
     * Grid row number for each adapter position, filled by computeItemRowIndices. The other row
     * arrays and maps are indexed by these row numbers.
     */
    private var itemRowIndex: IntArray = intArrayOf()
    private var rowHasBottomSection: BooleanArray = booleanArrayOf()
    /**
     * One observable state per row. Every cell in a row reads the same instance, so when one cell
     * switches to two lines, the whole row recomposes.
     */
    private var rowHasTwoLineLocationTime: MutableMap<Int, MutableState<Boolean>> = mutableMapOf()
    private var rowHasTwoLineTransactionLabels: MutableMap<Int, MutableState<Boolean>> = mutableMapOf()

    init {
        // Stable ids make getItemId the identity RecyclerView uses for animations and holder
        // reuse.
        setHasStableIds(true)
    }

    fun getItem(position: Int): Any = rootLayer.get(position)

    override fun getItemCount(): Int = rootLayer.size()

    /**
     * The span comes from the view type alone, so all items of one type take the same width for a
     * given grid span count.
     */
    fun getSpanSize(
        position: Int,
        gridLayoutSpanSize: Int,
    ) = searchActionHelper.getSpanSize(getItemViewType(position), gridLayoutSpanSize)

    /**
     * Search actions keep their own id, banners get a position-dependent id, and every other item
     * uses its hashCode. Two equal cells would therefore share an id.
     */
    override fun getItemId(position: Int): Long =
        when (val item = getItem(position)) {
            is SearchActionCell -> item.itemId
            is BannerCell -> item.getAdapterUniqueId(position)
            else -> item.hashCode().toLong()
        }

    /**
     * Every item that is not a SearchActionCell must be a Cell, otherwise the cast throws.
     */
    override fun getItemViewType(position: Int): Int =
        when (val item = getItem(position)) {
            is SearchActionCell -> item.viewType
            else -> (item as Cell).viewType
        }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Search action types are checked first, so a search action type that equals one of the
        // numbers below still gets a search action holder.
        if (searchActionHelper.isSearchAction(viewType)) {
            return searchActionHelper.onCreateViewHolder(
                viewGroup,
                viewType,
                display,
                ::onSearchActionClicked,
                presenter::onSaveSearchButtonClicked,
                presenter::onLegalTextClicked,
            )
        }

        // View type 2 is the banner cell
        if (viewType == 2) {
            // Banner containers come from the shared pool and span the full row.
            val bannerView = bannerPool.createBannerContainer(viewGroup)
            return with(CommonObjectListUtils) {
                applyItemContainerPadding(
                    bannerView,
                    display,
                    showSeparatorForType = searchActionHelper.showSeparatorForType(viewType),
                )
                createViewHolder(bannerView).fullSpan()
            }
        }

        // Types that are neither search actions nor banners go either to a Compose holder (see
        // shouldUseCompose) or to a legacy view made by RecommerceObjectListUtils.
        return if (shouldUseCompose(viewType)) {
            createComposeViewHolder(viewGroup, display, presenter.recommerceSearchResultViewStateMapper)
        } else {
            RecommerceObjectListUtils.createView(viewGroup, viewType)
        }
    }

    fun createComposeViewHolder(
        parent: ViewGroup,
        display: Display,
        recommerceSearchResultViewStateMapper: RecommerceSearchResultViewStateMapper,
    ): RecommerceViewHolderCompose {
        // A fresh ComposeView per holder, since RecyclerView reuses holders only within a view
        // type.
        val composeListItem = ComposeView(parent.context)
        return RecommerceViewHolderCompose(composeListItem, parent, display, recommerceSearchResultViewStateMapper)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // True means the holder was bound already or needs no binding here. That includes every
        // other search action type, which this method leaves untouched.
        if (handleSpecialViewTypes(holder)) return

        val verticalFromSearchKey = PulseVerticalHelper.verticalFromSearchKey(presenter.state.searchKey)
        val cell = getItem(position) as Cell
        val viewType = holder.itemViewType

        if (viewType == 2) {
            onBindBanner(holder, cell as BannerCell, position)
            return
        }
        // The type check on the holder protects against a legacy holder whose type would now use
        // Compose, for example after display changed. Such a holder falls through to the legacy
        // population below.
        if (shouldUseCompose(viewType) && holder is RecommerceViewHolderCompose) {
            val viewHolderConfig = createViewHolderConfig(position, holder)
            // The Compose path returns before presenter.onListItemView and never installs the
            // itemView click listener. Clicks go through the onItemClicked passed into the holder.
            holder.bindViewHolder(cell as SearchQuestCell, onItemClicked, viewHolderConfig)
            return
        }

        RecommerceObjectListUtils.populateView(holder.itemView, viewType, cell, verticalFromSearchKey.vertical)

        if (cell is SearchQuestCell) {
            presenter.onListItemView(cell)
        }
        // Only SearchQuestCell items react to clicks, and they report the ad id as text.
        holder.itemView.setOnClickListener {
            if (cell is SearchQuestCell) {
                onItemClicked(cell.adId.toString())
            }
        }
    }

    fun createViewHolderConfig(
        position: Int,
        holder: RecyclerView.ViewHolder,
    ): ViewHolderConfig =
        if (Feature.RECOMMERCE_SEARCH_RESULT_NEW_DESIGN.isSupported()) {
            // The three values are shared per grid row, so items in the same row line up their
            // layout.
            val (hasBottomSection, twoLineLocationTime, twoLineLabels) = getRowStates(position)
            ViewHolderConfig(
                hasBottomSection,
                twoLineLocationTime,
                {
                    // Switches only from false to true. The first item whose location and time
                    // need two lines moves the whole row to two lines, and nothing switches it
                    // back until recomputeRowHelpers makes fresh states.
                    if (!twoLineLocationTime.value) {
                        twoLineLocationTime.value = true
                    }
                },
                twoLineLabels,
                {
                    if (!twoLineLabels.value) {
                        twoLineLabels.value = true
                        // Re-layout the item once the row switched to two-line labels
                        holder.itemView.postDelayed({ holder.itemView.forceLayout() }, 200L)
                    }
                },
            )
        } else {
            // With the feature off, each item gets its own states that no one updates and
            // callbacks that do nothing, so rows never sync.
            ViewHolderConfig(
                false,
                mutableStateOf(false),
                { },
                mutableStateOf(false),
                { },
            )
        }

    fun handleSpecialViewTypes(holder: RecyclerView.ViewHolder): Boolean {
        return when {
            // The order matters: the refurbished electronics and content card types are search
            // actions too, and must be bound before the general isSearchAction check below.
            holder.itemViewType == BapRefurbishedElectronics.viewType -> {
                onBindRefurbishedElectronics(holder)
                true
            }
            holder.itemViewType == SearchContentCard.viewType -> {
                onBindContentCard(holder)
                true
            }
            // Matched by holder class, not by view type.
            holder is SemanticSearchEntryPointViewHolderCompose -> {
                onBindSemanticSearchEntryPoint(holder)
                true
            }
            else -> searchActionHelper.isSearchAction(holder.itemViewType)
        }
    }

    private fun onBindBanner(
        viewHolder: RecyclerView.ViewHolder,
        bannerCell: BannerCell,
        position: Int,
    ) {
        (viewHolder.itemView as BannerContainerView).run {
            // The adapter position goes into the view model before load starts the banner request.
            setup(BannerContainerViewModel(bannerCell.advertisingData, position))
            load()
        }
    }

    private fun onBindContentCard(holder: RecyclerView.ViewHolder) {
        // Only one content card subscription lives at a time. Rebinding drops the previous one,
        // and detaching from the RecyclerView disposes the last one.
        searchContentCardDisposable?.dispose()
        searchContentCardDisposable =
            presenter.contentCardHandler
                .contentCardState(presenter.state.searchKey.vertical)
                .subscribe(
                    { contentCard -> onContentCard(contentCard, holder) },
                    { e -> NmpLog.e(e, "Failed to get Braze content card") },
                )
    }

    private fun onContentCard(
        contentCard: ContentCardState,
        holder: RecyclerView.ViewHolder,
    ) {
        // Empty removes the content card action from the list, while ShowCard fills the holder's
        // ComposeView. Errors are only logged, so the cell stays as it was.
        when (contentCard) {
            is ContentCardState.Empty -> hideSearchAction(SearchContentCard)
            is ContentCardState.ShowCard ->
                (holder.itemView as ComposeView).setContent {
                    // The padding applies only in grid display, through thenIf below.
                    val contentCardPadding = PaddingValues(horizontal = WarpTheme.dimensions.space2, vertical = WarpTheme.dimensions.space1)
                    NMPTheme {
                        ContentCardComposable(
                            modifier = Modifier.thenIf(display == Display.GRID) { Modifier.padding(contentCardPadding) },
                            contentCard = contentCard.contentCard,
                            onCardClicked = {
                                presenter.contentCardHandler.onContentCardClicked(contentCard.contentCard, presenter.view?.context)
                            },
                            onPrimaryClicked = {
                                presenter.contentCardHandler.onContentCardPrimaryButtonClicked(contentCard.contentCard, presenter.view?.context)
                            },
                            onBorderlessClicked = {
                                presenter.contentCardHandler.onContentCardBorderlessButtonClicked(contentCard.contentCard, presenter.view?.context)
                            },
                            onDismiss = {
                                hideSearchAction(SearchContentCard)
                                presenter.contentCardHandler.onContentCardDismissed()
                            },
                        )
                    }
                }
        }
    }

    // bind the refurbished electronics compose view
    fun onBindRefurbishedElectronics(holder: RecyclerView.ViewHolder) {
        // Binds only when the current results are RecommerceSearchResultsImpl with an electronics
        // response that should display and has products. In any other case the ComposeView keeps
        // whatever it showed before.
        val searchResult = presenter.searchResultStateContainer.results as? RecommerceSearchResultsImpl
        if (searchResult != null) {
            val refurbishedElectronics = searchResult.electronicsResponse
            if (refurbishedElectronics != null) {
                val composeView = holder.itemView as ComposeView
                if (refurbishedElectronics.shouldDisplay && refurbishedElectronics.products.isNotNullOrEmpty()) {
                    // Shows at most one product per BAP grid column. For example, with 2 columns
                    // and 5 products, subList(0, 2) keeps the first two.
                    val maxDisplayLimit = Vertical.BAP.getColumns()
                    val limitedProducts =
                        refurbishedElectronics.products.subList(0, minOf(refurbishedElectronics.products.size, maxDisplayLimit))
                    composeView.setContent {
                        FinnTheme {
                            RefurbishedElectronicsComposable(
                                refurbishedRowTitle = refurbishedElectronics.title,
                                products = limitedProducts,
                                button = refurbishedElectronics.button,
                                onLinkClicked = { link ->
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                                    ActivityUtils.safeStartActivity(composeView.context, intent)
                                },
                            )
                        }
                    }
                }
            }
        }
    }

    fun onBindSemanticSearchEntryPoint(holder: SemanticSearchEntryPointViewHolderCompose) {
        val searchResult = presenter.searchResultStateContainer.results as? RecommerceSearchResultsImpl
        // Only the banner and with-images view states are bound. If shouldDisplay is not true, the
        // holder is left unbound, and any other state is logged.
        if (searchResult == null) return
        val relatedSearch = searchResult.relatedSearchSuggestionsModel
        if (relatedSearch?.shouldDisplay == true) {
            val relatedSearchesViewState = presenter.relatedSearchViewStateMapper.getRelatedSearchViewState(relatedSearch)
            if (relatedSearchesViewState is RelatedSearchesBannerViewState) {
                // The tracking callback reads the current results' tracking metadata when a click
                // happens, not when the holder is bound.
                holder.bindViewHolder(relatedSearchesViewState) {
                    presenter.relatedSearchesEntryPointViewMapper.createBannerView {
                        presenter.semanticSearchEntryPointTracker.trackClickSemanticSearchBanner(
                            it,
                            presenter.searchResultStateContainer.results?.metadata?.tracking,
                        )
                    }.invoke()
                }
            } else if (relatedSearchesViewState is RelatedSearchWithImagesViewStateViewState) {
                holder.bindViewHolder(relatedSearchesViewState) {
                    presenter.relatedSearchesEntryPointViewMapper.createRelatedSearchesWithImagesView(relatedSearchesViewState) {
                        presenter.semanticSearchEntryPointTracker.trackClickSemanticSearchCarouselItem(
                            it,
                            presenter.searchResultStateContainer.results?.metadata?.tracking,
                        )
                    }.invoke()
                }
            } else {
                NmpLog.e(
                    "RecommerceSearchAdapter :: onBindSemanticSearchEntryPoint",
                    "View type not supported for entry point: $relatedSearchesViewState",
                )
            }
        }
    }

    /**
     * Banner containers release their content here so the pooled view can be bound again.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val viewType = holder.itemViewType
        if (holder is RecommerceViewHolderCompose) {
            holder.itemView.invalidate()
        } else if (viewType == 2) {
            (holder.itemView as IBannerContainer<*>).recycle()
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is RecommerceViewHolderCompose) {
            // Reset the ComposeView's height to WRAP_CONTENT once it is attached
            holder.itemView.post {
                val layoutParams = holder.itemView.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                holder.itemView.layoutParams = layoutParams
            }
        }
        if (holder is SemanticSearchEntryPointViewHolderCompose && holder.viewState is RelatedSearchesBannerViewState) {
            // View tracking starts when the holder attaches and is cancelled in
            // onViewDetachedFromWindow with the same key string, so the keys in both methods must
            // stay equal.
            presenter.semanticSearchEntryPointTracker.startTrackingViewSemanticSearchBanner(
                1000L,
                "semantic_search_banner:rss_ev03",
                presenter.searchResultStateContainer.results?.metadata?.tracking,
            )
        }
        if (holder is SemanticSearchEntryPointViewHolderCompose && holder.viewState is RelatedSearchWithImagesViewStateViewState) {
            presenter.semanticSearchEntryPointTracker.startTrackingViewSemanticSearchCarousel(
                1000L,
                "semantic_search_carousel:rss_ev01",
                presenter.searchResultStateContainer.results?.metadata?.tracking,
            )
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is SemanticSearchEntryPointViewHolderCompose && holder.viewState is RelatedSearchesBannerViewState) {
            // Cancels the pending view tracking started in onViewAttachedToWindow for the same
            // view state type.
            presenter.semanticSearchEntryPointTracker.cancelPendingTrackingJob(
                "semantic_search_banner:rss_ev03",
            )
        }
        if (holder is SemanticSearchEntryPointViewHolderCompose && holder.viewState is RelatedSearchWithImagesViewStateViewState) {
            presenter.semanticSearchEntryPointTracker.cancelPendingTrackingJob(
                "semantic_search_carousel:rss_ev01",
            )
        }
    }

    override fun onInserted(
        child: Layer,
        from: Int,
        count: Int,
    ) {
        // Row helpers are recomputed before the notification, so binds triggered by it read row
        // data that matches the new positions. This runs whatever the feature flag says, unlike
        // setResult.
        attachedRecyclerView?.get()?.let { recyclerView ->
            recomputeRowHelpers(recyclerView)
        }
        notifyItemRangeInserted(from, count)
    }

    override fun onDeleted(
        child: Layer,
        pos: Int,
    ) {
        attachedRecyclerView?.get()?.let { recyclerView ->
            recomputeRowHelpers(recyclerView)
        }
        notifyItemRemoved(pos)
    }

    override fun onMoved(
        child: Layer,
        from: Int,
        to: Int,
    ) {
        attachedRecyclerView?.get()?.let { recyclerView ->
            recomputeRowHelpers(recyclerView)
        }
        notifyItemMoved(from, to)
    }

    /**
     * Rebuilds the whole layer tree from a new result and refreshes every item. A null result
     * gives zero hits, no more data, no cells and no banners.
     */
    fun setResult(
        newResult: SearchResults?,
        recyclerView: LegacyRecyclerView,
    ) {
        hits = newResult?.resultNumber ?: 0
        searchActionHelper.updateResultsCount(hits)
        // Set here, but not read by the adapter.
        hasMore = newResult != null && newResult.isMoreDataAvailable()

        val newCellList = newResult?.withUniqueCells()?.cellList ?: emptyList()
        itemLayer = RawLayer(newCellList)
        // Search actions that belong before banners are woven into the item layer, using the
        // presenter's up-to-date cell position and the content card position.
        val searchActionLayer =
            searchActionHelper.createSearchActionLayersBeforeBanners(
                newResult,
                itemLayer!!,
                presenter.state.positionOfUpToDateCell,
                presenter.contentCardHandler.positionOfCell,
            )
        val bannerLayer = RawLayer(newResult?.bannerCells ?: emptyList())

        // On a portrait phone in grid display, each odd banner interval moves up to the next even
        // number, for example [3, 6, 9] becomes [4, 6, 10], so every banner insert point sits at
        // an even index.
        val intervalList =
            if (display == Display.GRID && AppEnvironment.isPortrait() && !AppEnvironment.isTablet()) {
                newResult?.intervalList.orEmpty().map { position -> if (position % 2 != 0) position + 1 else position }
            } else {
                newResult?.intervalList.orEmpty()
            }
        interspersedBannerLayer =
            IntersperseWithIntervalListLayer(
                searchActionLayer,
                bannerLayer,
                intervalList,
                true,
            )

        // This decision is made before the root layer is built, and both the layer and
        // searchActionHelper get it, so the after-banner layers see the final banner setting.
        val enableAds = shouldEnableBanners(newResult)

        setBannersEnabled(enableAds)
        searchActionHelper.bannersEnabled = enableAds
        rootLayer = searchActionHelper.createSearchActionLayersAfterBanners(newResult, interspersedBannerLayer)
        // From here on, layer changes reach the adapter through onInserted, onDeleted and onMoved.
        rootLayer.listener = this

        val searchResult = newResult as? RecommerceSearchResultsImpl
        // May show or hide the refurbished electronics action before the full refresh below.
        updateRefurbishedElectronicsItem(searchResult?.electronicsResponse)
        if (Feature.RECOMMERCE_SEARCH_RESULT_NEW_DESIGN.isSupported()) {
            recomputeRowHelpers(recyclerView)
        }

        notifyDataSetChanged()
    }

    /**
     * The order is required: row indices first, since every later step sizes and indexes its data
     * by them.
     */
    fun recomputeRowHelpers(recyclerView: RecyclerView) {
        computeItemRowIndices(recyclerView)
        computeRowHasBottomSection(recyclerView)
        initializeRowTwoLineLocationTimeStates()
        initializeRowTransactionLabelStates()
    }

    /**
     * Assigns rows by filling spans left to right and starting a new row when an item would
     * overflow. With spanCount 2 and spans [2, 1, 1, 1], the rows are [0, 1, 1, 2]. Without a
     * GridLayoutManager the span count is 1, so each item gets its own row.
     */
    fun computeItemRowIndices(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager
        val spanCount = layoutManager?.spanCount ?: 1
        val totalItems = itemCount
        itemRowIndex = IntArray(totalItems)

        var spanUsed = 0
        var currentRow = 0
        for (i in 0 until totalItems) {
            val spansUsedForItem = getSpanSize(i, spanCount)
            if (spanUsed + spansUsedForItem > spanCount) {
                currentRow++
                spanUsed = 0
            }
            itemRowIndex[i] = currentRow
            spanUsed += spansUsedForItem
        }
    }

    fun initializeRowTransactionLabelStates() {
        // Row count is the highest row index plus one. With no items this still gives one row, row
        // 0.
        val totalRows = (itemRowIndex.maxOrNull() ?: 0) + 1
        for (rowIndex in 0 until totalRows) {
            // Replaces the state of every existing row with a fresh false one, so two-line label
            // flags from earlier layouts reset.
            rowHasTwoLineTransactionLabels[rowIndex] = mutableStateOf(false)
        }
    }

    /**
     * A row gets a bottom section when at least one SearchQuestCell in it maps to a compose item
     * that shows one, so the other cells in that row can reserve the same space.
     */
    fun computeRowHasBottomSection(recyclerView: RecyclerView) {
        val totalRows = (itemRowIndex.maxOrNull() ?: 0) + 1
        rowHasBottomSection = BooleanArray(totalRows)

        for (i in 0 until itemCount) {
            val rowIndex = itemRowIndex[i]
            val item = getItem(i)
            // Only SearchQuestCell items count. Banners and search actions never set the row flag.
            if (item is SearchQuestCell) {
                val composeItemState =
                    presenter.recommerceSearchResultViewStateMapper.mapSearchResultComposeItem(
                        item.toSearchResultComposeItem(recyclerView.context),
                    )
                if (composeItemState != null && composeItemState.shouldShowBottomSection()) {
                    rowHasBottomSection[rowIndex] = true
                }
            }
        }
    }

    fun initializeRowTwoLineLocationTimeStates() {
        val totalRows = (itemRowIndex.maxOrNull() ?: 0) + 1
        for (rowIndex in 0 until totalRows) {
            // Same reset as initializeRowTransactionLabelStates, here for the location and time
            // state.
            rowHasTwoLineLocationTime[rowIndex] = mutableStateOf(false)
        }
    }

    fun getRowStates(position: Int): Triple<Boolean, MutableState<Boolean>, MutableState<Boolean>> {
        // The row arrays can lag behind the item count, for example when items change while no
        // RecyclerView is attached. Out-of-range positions then get neutral states that are not
        // shared with any row.
        if (itemRowIndex.isEmpty() || position >= itemRowIndex.size) {
            NmpLog.e(
                "RecommerceSearchAdapter",
                "getRowStates called with position $position, but itemRowIndex is empty or position is out of bounds.",
            )
            return Triple(
                false,
                mutableStateOf(false),
                mutableStateOf(false),
            )
        }
        val rowIndex = itemRowIndex[position]
        // Missing rows fall back to no bottom section and to private false states.
        val hasBottomSection = if (rowIndex in 0 until rowHasBottomSection.size) rowHasBottomSection[rowIndex] else false
        val conditionedLocationTime = rowHasTwoLineLocationTime[rowIndex] ?: mutableStateOf(false)
        val twoLineLabels = rowHasTwoLineTransactionLabels[rowIndex] ?: mutableStateOf(false)
        return Triple(hasBottomSection, conditionedLocationTime, twoLineLabels)
    }

    /**
     * The action shows only when the response exists, should display and has at least one product,
     * which are the same checks onBindRefurbishedElectronics makes before binding.
     */
    fun updateRefurbishedElectronicsItem(refurbishedElectronicsResponse: RefurbishedElectronicsResponse?) {
        if (refurbishedElectronicsResponse != null &&
            refurbishedElectronicsResponse.shouldDisplay &&
            refurbishedElectronicsResponse.products.isNotNullOrEmpty()
        ) {
            showSearchAction(BapRefurbishedElectronics)
        } else {
            hideSearchAction(BapRefurbishedElectronics)
        }
    }

    override fun allowItemDividerAnySide(position: Int): Boolean {
        // Positions outside the list never get a divider. Inside it, the view type alone decides.
        return if (position in 0 until itemCount) {
            val item = getItemViewType(position)
            return searchActionHelper.showSeparatorForType(item)
        } else {
            return false
        }
    }

    private fun onSearchActionClicked(searchActionCell: SearchActionCell) {
        // Cells are compared by equality with the known action values. Other search actions are
        // ignored here.
        if (searchActionCell == MaxPageReached) {
            presenter.onChangeSearchClicked()
        } else if (
            searchActionCell == EndOfSearchFiksFerdigHeader ||
            searchActionCell == EndOfSearchFiksFerdigFooter
        ) {
            presenter.openEndOfSearchFeedFiksFerdigSearch()
        }
    }

    fun isEmpty(): Boolean = rootLayer.size() == 0

    /**
     * True once rootLayer is no longer an EmptyLayer. isEmpty instead checks whether the current
     * layer has no items.
     */
    fun hasResult(): Boolean = rootLayer !is EmptyLayer

    fun showSearchAction(searchActionCell: SearchActionCell) {
        // Both show and hide get the current results from the presenter.
        searchActionHelper.show(searchActionCell, presenter.searchResultStateContainer.results)
    }

    fun hideSearchAction(searchActionCell: SearchActionCell) {
        searchActionHelper.hide(searchActionCell, presenter.searchResultStateContainer.results)
    }

    fun setBannersEnabled(enabled: Boolean) {
        enableInterspersedBannerLayer = enabled
        // Sets the adapter flag and the current interspersed layer together. The flag is what
        // survives to the next setResult call with a null result.
        interspersedBannerLayer.enabled = enabled
    }

    fun cleanAdBanners() {
        bannerPool.clear()
    }

    /**
     * Removes the item through rootLayer, which has this adapter as its listener.
     */
    fun delete(position: Int) {
        rootLayer.delete(position)
    }

    private fun shouldEnableBanners(searchResults: SearchResults?): Boolean {
        // Without results, the previous banner setting is kept.
        searchResults ?: return enableInterspersedBannerLayer

        val isFiksFerdigEnabled = presenter.shouldShowEndOfSearchFiksFerdigFeed()
        val firstInterval = searchResults.intervalList.firstOrNull() ?: 0

        val shouldEnableInterspersedBannerLayer = !searchResults.bannerCells.isNullOrEmpty()

        // When the FiksFerdig feed is on and the hit count does not exceed the first banner
        // interval, banners stay off. For example, 5 hits with a first interval of 8 disables
        // them. An empty interval list counts as 0, so only 0 hits disables them then.
        val shouldDisableFiksFerdigBanners =
            isFiksFerdigEnabled && searchResults.resultNumber <= firstInterval

        return shouldEnableInterspersedBannerLayer && !shouldDisableFiksFerdigBanners
    }

    // View type 4 is the search result item
    private fun shouldUseCompose(viewType: Int) =
        Feature.RECOMMERCE_SEARCH_RESULT_NEW_DESIGN.isSupported() && viewType == 4
            || (display == Display.LIST && viewType == 4)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecyclerView = WeakReference(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Ends any content card subscription and drops the RecyclerView reference, so later layer
        // callbacks skip the row recompute.
        searchContentCardDisposable?.dispose()
        attachedRecyclerView?.clear()
        attachedRecyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
