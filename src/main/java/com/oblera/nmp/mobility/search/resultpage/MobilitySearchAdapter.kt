/*
 * Drives a RecyclerView of mobility search results from a chain of layers: raw result cells,
 * search-action cells placed before banners, banner cells interspersed at intervals, then
 * search-action cells placed after banners. setResult rebuilds the whole chain, makes this adapter
 * the root layer's listener so layer inserts, deletes and moves turn into RecyclerView
 * notifications, and then refreshes every row. The view type picks the holder: search-action types
 * go to the action helper, BANNER_VIEW_TYPE to pooled banner containers, and the Compose cell
 * types to Compose holders. A content card row subscribes to the presenter's content card state
 * when bound, and that subscription is disposed on the next content card bind and on detach.
 */
package com.oblera.nmp.mobility.search.resultpage

import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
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
import com.oblera.nmp.mobility.search.actions.MobilitySearchActionHelper
import com.oblera.nmp.mobility.search.compose.MobilityViewHolderCompose
import com.oblera.nmp.mobility.search.mapper.cell.SearchQuestCellMapper
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import io.reactivex.disposables.Disposable
import no.fenrivex.composemodifier.thenIf
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.promotions.contentcard.ui.ContentCardComposable
import no.fenrivex.recyclerview.decoration.SeparatorDecorationAdapter

/**
 * Positions, counts and ids all resolve through rootLayer, so any list change must go through the
 * layers or setResult.
 */
class MobilitySearchAdapter(
    private val presenter: MobilitySearchPagePresenter,
    var display: Display,
    private val bannerPool: BannerPool,
    private val onItemClicked: (itemId: Long) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    Layer.Listener,
    SeparatorDecorationAdapter {

    /**
     * False whenever setResult receives null.
     */
    var hasMore = false
    /**
     * Result count from the last setResult, or 0 for null results.
     */
    var hits = 0
    /**
     * Remembers the last banner state so shouldEnableBanners can keep it when setResult receives
     * null.
     */
    private var enableInterspersedBannerLayer = false
    /**
     * Replaced on every setResult, and setBannersEnabled toggles its enabled flag.
     */
    private var interspersedBannerLayer: Layer = EmptyLayer()

    private val searchActionHelper = MobilitySearchActionHelper()

    /**
     * Raw product layer from the last setResult, exposed before it is wrapped by action and banner
     * layers.
     */
    var itemLayer: RawLayer? = null

    /**
     * Starts as EmptyLayer, so hasResult is false until the first setResult.
     */
    private var rootLayer: Layer = EmptyLayer()

    private var searchContentCardDisposable: Disposable? = null

    init {
        // Stable ids require getItemId to give each row the same id across updates.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return rootLayer.size()
    }

    fun getItem(position: Int): Any {
        return rootLayer[position]
    }

    /**
     * Span depends only on the view type at this position and the grid's total span count.
     */
    fun getSpanSize(position: Int, gridLayoutSpanSize: Int): Int {
        return searchActionHelper.getSpanSize(getItemViewType(position), gridLayoutSpanSize)
    }

    /**
     * Action cells use their own id, banners an id derived from their position, and all other
     * items their hashCode, so two items with equal hashes would share an id.
     */
    override fun getItemId(position: Int): Long {
        return when (val item = getItem(position)) {
            is SearchActionCell -> item.itemId
            is BannerCell -> item.getAdapterUniqueId(position)
            else -> item.hashCode().toLong()
        }
    }

    /**
     * Any non-action item must be a Cell, otherwise the cast throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is SearchActionCell -> item.viewType
            else -> (item as Cell).viewType
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Branches are checked in order, so a type the action helper claims never reaches the
        // banner or Compose branches, and unmatched types throw.
        return when {
            searchActionHelper.isSearchAction(viewType) -> searchActionHelper.onCreateViewHolder(
                viewGroup,
                viewType,
                display,
                ::onSearchActionClicked,
                presenter::onSaveSearchButtonClicked,
                presenter::onLegalTextClicked
            )

            viewType == BANNER_VIEW_TYPE -> {
                val bannerContainer = bannerPool.createBannerContainer(viewGroup)
                // Banner padding follows the current display mode and whether separators are shown
                // for the banner type.
                CommonObjectListUtils.applyItemContainerPadding(
                    bannerContainer,
                    display,
                    showSeparatorForType = searchActionHelper.showSeparatorForType(viewType)
                )
                // Full span keeps a banner across every column in grid layouts.
                CommonObjectListUtils.fullSpan(CommonObjectListUtils.createViewHolder(bannerContainer))
            }

            shouldUseCompose(viewType) ->
                createComposeViewHolder(viewGroup, display, presenter.searchQuestCellMapper)

            else -> throw IllegalStateException("Unknown viewType: $viewType")
        }
    }

    fun createComposeViewHolder(parent: ViewGroup, display: Display, searchQuestCellMapper: SearchQuestCellMapper) =
        MobilityViewHolderCompose(ComposeView(parent.context), parent, display, searchQuestCellMapper)

    /**
     * Compose cells pass the click callback into the holder, while other cells report an
     * impression to the presenter and get a click listener here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This runs before the search-action early return below, so a content card row is bound
        // even if its type also counts as a search action.
        if (holder.itemViewType == SearchContentCard.viewType) {
            onBindContentCard(holder)
        }

        if (searchActionHelper.isSearchAction(holder.itemViewType)) {
            return
        }

        // Only Cells reach this point, since action cells returned above.
        val item = getItem(position) as Cell

        when (holder.itemViewType) {
            BANNER_VIEW_TYPE -> onBindBanner(holder, item as BannerCell, position)
            in MOBILITY_COMPOSE_CELL_TYPES -> {
                (holder as MobilityViewHolderCompose).bindViewHolder(item as SearchQuestCell, onItemClicked)
            }

            else -> {
                // Impressions are reported only for SearchQuestCell items, and the click listener
                // does nothing for other cells.
                if (item is SearchQuestCell) {
                    presenter.onListItemView(item)
                }

                holder.itemView.setOnClickListener {
                    if (item is SearchQuestCell) {
                        onItemClicked.invoke(item.adId)
                    }
                }
            }
        }
    }

    private fun onBindBanner(viewHolder: RecyclerView.ViewHolder, bannerCell: BannerCell, position: Int) {
        val bannerView = viewHolder.itemView as BannerContainerView
        // The banner model carries the adapter position along with the cell's advertising data.
        bannerView.setup(BannerContainerViewModel(bannerCell.advertisingData, position))
        bannerView.load()
    }

    private fun onBindContentCard(holder: RecyclerView.ViewHolder) {
        // Only one content card subscription is kept, so binding another content card row drops
        // the previous one.
        searchContentCardDisposable?.dispose()
        searchContentCardDisposable =
            presenter.contentCardHandler
                .contentCardState(presenter.state.searchKey.vertical)
                .subscribe(
                    { onContentCard(it, holder) },
                    { NmpLog.e(it, "Failed to get Braze content card") }
                )
    }

    /**
     * An Empty state removes the content card action, while ShowCard renders the card into the
     * holder's ComposeView.
     */
    private fun onContentCard(card: ContentCardState, holder: RecyclerView.ViewHolder) {
        when (card) {
            is ContentCardState.Empty -> hideSearchAction(SearchContentCard)
            is ContentCardState.ShowCard -> {
                (holder.itemView as ComposeView).setContent {
                    // Padding is applied only in grid display, through thenIf below.
                    val searchContentCardPadding = PaddingValues(
                        horizontal = WarpTheme.dimensions.space2,
                        vertical = WarpTheme.dimensions.space1
                    )

                    NMPTheme {
                        // Dismissal hides the content card action before notifying the handler,
                        // and each button passes the presenter view's context, which may be null.
                        ContentCardComposable(
                            modifier =
                                Modifier.thenIf(display == Display.GRID) {
                                    Modifier.padding(searchContentCardPadding)
                                },
                            contentCard = card.contentCard,
                            onCardClicked = {
                                presenter.contentCardHandler.onContentCardClicked(card.contentCard, presenter.view?.context)
                            },
                            onPrimaryClicked = {
                                presenter.contentCardHandler.onContentCardPrimaryButtonClicked(card.contentCard, presenter.view?.context)
                            },
                            onBorderlessClicked = {
                                presenter.contentCardHandler.onContentCardBorderlessButtonClicked(card.contentCard, presenter.view?.context)
                            },
                            onDismiss = {
                                hideSearchAction(SearchContentCard)
                                presenter.contentCardHandler.onContentCardDismissed()
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder.itemViewType) {
            // Only banner containers need explicit recycling, and other view types are left
            // untouched.
            BANNER_VIEW_TYPE -> (holder.itemView as IBannerContainer<*>).recycle()
        }
    }

    /**
     * Layer listener callbacks map one-to-one onto RecyclerView item notifications.
     */
    override fun onInserted(child: Layer, from: Int, count: Int) {
        notifyItemRangeInserted(from, count)
    }

    override fun onDeleted(child: Layer, pos: Int) {
        notifyItemRemoved(pos)
    }

    override fun onMoved(child: Layer, from: Int, to: Int) {
        notifyItemMoved(from, to)
    }

    /**
     * Builds the layers from the inside out: product cells, actions before banners, banners
     * interspersed by intervalList, and actions after banners, with the outermost layer becoming
     * rootLayer.
     */
    fun setResult(searchResults: SearchResults?) {
        hits = searchResults?.resultNumber ?: 0
        // More data counts only when results exist and report more available.
        hasMore = searchResults != null && (searchResults.isMoreDataAvailable())
        val itemList = searchResults?.withUniqueCells()?.cellList ?: emptyList()
        val productLayer =
            RawLayer(itemList).also {
                itemLayer = it
            }

        // Action positions come from presenter state and the content card handler, so both must be
        // current before this call.
        val searchActionLayerBeforeBanner =
            searchActionHelper.createSearchActionLayersBeforeBanners(
                searchResults = searchResults,
                childLayer = productLayer,
                positionOfUpToDateCell = presenter.state.positionOfUpToDateCell,
                positionOfContentCardCell = presenter.contentCardHandler.positionOfCell
            )

        // A null result gives an empty banner layer and an empty interval list.
        val bannerLayer = RawLayer(searchResults?.bannerCells ?: emptyList())
        interspersedBannerLayer =
            IntersperseWithIntervalListLayer(
                searchActionLayerBeforeBanner,
                bannerLayer,
                searchResults?.intervalList ?: emptyList(),
                true
            )

        // Banner enablement is set on both the layer and the helper before the after-banner layers
        // are built, so the helper sees the current value.
        val enableBanners = shouldEnableBanners(searchResults)
        setBannersEnabled(enableBanners)
        searchActionHelper.bannersEnabled = enableBanners

        val searchActionLayerAfterBanner = searchActionHelper.createSearchActionLayersAfterBanners(
            searchResults = searchResults,
            childLayer = interspersedBannerLayer
        )

        rootLayer = searchActionLayerAfterBanner
        // The listener is attached only to the new root, so later layer changes on it produce
        // notifications.
        rootLayer.listener = this

        // The whole list is refreshed because every layer is new.
        notifyDataSetChanged()
    }

    private fun onSearchActionClicked(searchActionCell: SearchActionCell) {
        when (searchActionCell) {
            // Only the max-page action reacts, by asking the presenter to change the search.
            MaxPageReached -> {
                presenter.onChangeSearchClicked()
            }

            else -> {
                // ignore other action items
            }
        }
    }

    /**
     * True for any root with no rows, which differs from hasResult.
     */
    fun isEmpty(): Boolean {
        return rootLayer.size() == 0
    }

    fun hasResult(): Boolean {
        return rootLayer !is EmptyLayer
    }

    /**
     * Show and hide work on the presenter's current results, not on the layers held here.
     */
    fun showSearchAction(searchActionCell: SearchActionCell) {
        searchActionHelper.show(searchActionCell, presenter.searchResultStateContainer.results)
    }

    fun hideSearchAction(searchActionCell: SearchActionCell) {
        searchActionHelper.hide(searchActionCell, presenter.searchResultStateContainer.results)
    }

    /**
     * The flag is kept so a later setResult with null results keeps this state.
     */
    fun setBannersEnabled(enabled: Boolean) {
        enableInterspersedBannerLayer = enabled
        interspersedBannerLayer.enabled = enabled
    }

    fun cleanAdBanners() {
        bannerPool.clear()
    }

    /**
     * Removal goes through the root layer, and any deletion it reports through onDeleted becomes
     * notifyItemRemoved.
     */
    fun delete(position: Int) {
        rootLayer.delete(position)
    }

    /**
     * Item dividers are turned off for every position.
     */
    override fun allowItemDividerAnySide(position: Int): Boolean {
        return false
    }

    /**
     * The content card subscription is disposed so it does not outlive the list.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        searchContentCardDisposable?.dispose()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Banners need banner cells plus organic hits beyond the first interval value, for example
     * intervalList [3, 10] with 3 results gives false and with 12 results gives true, while an
     * empty intervalList counts 0 paid cells.
     */
    private fun shouldEnableBanners(searchResults: SearchResults?): Boolean {
        if (searchResults == null) return enableInterspersedBannerLayer

        val numOfPaidCells = searchResults.intervalList.firstOrNull() ?: 0
        val hasOrganicItems = searchResults.resultNumber > numOfPaidCells

        return searchResults.bannerCells.isNotEmpty() && hasOrganicItems
    }

    private fun shouldUseCompose(viewType: Int) = viewType in MOBILITY_COMPOSE_CELL_TYPES

    companion object {
        private const val BANNER_VIEW_TYPE = 2

        /**
         * View types rendered by MobilityViewHolderCompose, used both to create and to bind those
         * holders.
         */
        private val MOBILITY_COMPOSE_CELL_TYPES =
            listOf(8, 9, 10, 11)
    }
}
