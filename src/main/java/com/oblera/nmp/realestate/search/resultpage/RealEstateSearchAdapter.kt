/*
 * Feeds a RecyclerView with real-estate search results built from nested layers. The raw result
 * cells are wrapped by search-action layers, then mixed with banner cells at set intervals, then
 * wrapped again by trailing search-action layers; the outermost layer is the adapter's only data
 * source. setResult rebuilds the whole stack and registers the adapter as the root layer's
 * listener, so later inserts, deletes and moves reach RecyclerView as single-item notifications.
 * View types split the work three ways: search-action types go to the helper, type 2 goes to the
 * banner pool, and all other types go to the object list utilities. One content card subscription
 * is kept across binds and is disposed on each rebind and on detach.
 */
package com.oblera.nmp.realestate.search.resultpage

import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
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
import com.oblera.nmp.realestate.search.actions.RealEstateSearchActionHelper
import com.oblera.nmp.realestate.search.searchresults.RealEstateObjectListUtils
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import io.reactivex.disposables.Disposable
import no.fenrivex.android.AppEnvironment
import no.fenrivex.composemodifier.thenIf
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.promotions.contentcard.ui.ContentCardComposable
import no.fenrivex.recyclerview.decoration.SeparatorDecorationAdapter

class RealEstateSearchAdapter(
    private val presenter: RealEstateSearchPagePresenter,
    var display: Display,
    private val bannerPool: BannerPool,
    private val onItemClicked: (Long) -> Unit,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    Layer.Listener,
    SeparatorDecorationAdapter {

    /**
     * Every count, item, id and view type is read from this layer. It starts as EmptyLayer, so
     * hasResult stays false until setResult runs.
     */
    private var rootLayer: Layer = EmptyLayer()

    /**
     * Kept apart from the root so setBannersEnabled can switch banners on or off without
     * rebuilding the stack.
     */
    private var interspersedBannerLayer: Layer = EmptyLayer()
    private var itemLayer: RawLayer? = null
    private var hits: Int = 0
    private var hasMore: Boolean = false

    @Suppress("UnsafeCallOnNullableType")
    private val searchActionHelper = RealEstateSearchActionHelper()

    /**
     * Remembers the last banner decision so that a null result keeps it (see shouldEnableBanners).
     */
    private var enableInterspersedBannerLayer: Boolean = false

    /**
     * Holds the single content card subscription, which is replaced on every content card bind.
     */
    private var searchContentCardDisposable: Disposable? = null

    init {
        // Stable ids let RecyclerView match views across notifyDataSetChanged; getItemId supplies
        // them.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return rootLayer.size()
    }

    fun getItem(position: Int): Any {
        return rootLayer[position]
    }

    /**
     * Search action cells supply their own id, banner cells derive one from the position, and any
     * other cell falls back to hashCode, so two cells with equal hash codes get the same id.
     */
    override fun getItemId(position: Int): Long {
        val element = rootLayer[position]
        return if (element is SearchActionCell) {
            element.itemId
        } else if (element is BannerCell) {
            element.getAdapterUniqueId(position)
        } else {
            element.hashCode().toLong()
        }
    }

    /**
     * Any element that is not a SearchActionCell is cast to Cell, so a layer holding another type
     * throws ClassCastException here.
     */
    override fun getItemViewType(position: Int): Int {
        val element = rootLayer[position]
        return if (element is SearchActionCell) {
            element.viewType
        } else {
            (element as Cell).viewType
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (searchActionHelper.isSearchAction(viewType)) {
            return searchActionHelper.onCreateViewHolder(
                viewGroup = viewGroup,
                viewType = viewType,
                display = display,
                onClick = ::onSearchActionClicked,
                onSaveSearchClicked = presenter::onSaveSearchButtonClicked,
                onLegalTextClicked = presenter::onLegalTextClicked
            )
        } else if (viewType == 2) { // banner view type
            // View type 2 is the banner type. The container comes from the pool, gets the same
            // item padding as result cells, and is made full span so it takes a whole row in a
            // grid.
            val bannerContainerView = bannerPool.createBannerContainer(viewGroup)
            CommonObjectListUtils.applyItemContainerPadding(
                itemView = bannerContainerView,
                display = display,
                showSeparatorForType = searchActionHelper.showSeparatorForType(viewType)
            )
            return CommonObjectListUtils.fullSpan(CommonObjectListUtils.createViewHolder(bannerContainerView))
        } else {
            // Every type not handled above is treated as a result cell.
            return RealEstateObjectListUtils.createView(viewGroup, viewType)
        }
    }

    @Suppress("NestedBlockDepth")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The content card subscription is started before the search-action check, so it still
        // runs when that check returns early.
        if (holder.itemViewType == SearchContentCard.viewType) {
            onBindContentCard(holder)
        }
        // Search-action holders get no per-position binding here; their callbacks were passed when
        // the helper created them.
        if (searchActionHelper.isSearchAction(holder.itemViewType)) {
            return
        }

        // From here on, the element must be a Cell.
        val cell = getItem(position) as Cell
        val viewType = holder.itemViewType
        if (viewType == 2) {
            onBindBanner(holder, cell as BannerCell, position)
        } else {
            // The large-screen layout is used only on tablets outside the side bar layout.
            val enableSearchScrollPosition = AppEnvironment.isTablet && !presenter.isSideBar()

            // The onClick reaches onItemClicked only for SearchQuestCell; other cells ignore
            // clicks.
            RealEstateObjectListUtils.populateView(
                view = holder.itemView,
                viewType = viewType,
                data = cell,
                useLargeScreenLayout = enableSearchScrollPosition,
                onClick = {
                    if (cell is SearchQuestCell) {
                        onItemClicked.invoke(cell.adId)
                    }
                }
            )
            if (cell is SearchQuestCell) {
                // Runs on every bind, so a cell that scrolls back into view is reported to the
                // presenter again.
                presenter.onListItemView(cell)
            }

            // The item view gets the same click behaviour as the onClick passed to populateView.
            holder.itemView.setOnClickListener {
                if (cell is SearchQuestCell) {
                    onItemClicked.invoke(cell.adId)
                }
            }
        }
    }

    private fun onBindBanner(
        viewHolder: RecyclerView.ViewHolder,
        bannerCell: BannerCell,
        position: Int,
    ) {
        // Relies on the pool's containers being BannerContainerView. The adapter position goes
        // into the view model together with the advertising data.
        val bannerContainerView = viewHolder.itemView as BannerContainerView
        bannerContainerView.setup(BannerContainerViewModel(bannerCell.advertisingData, position))
        bannerContainerView.load()
    }

    private fun onBindContentCard(viewHolder: RecyclerView.ViewHolder) {
        // Disposing first keeps exactly one subscription, so a previously bound holder stops
        // receiving card updates.
        searchContentCardDisposable?.dispose()

        // Watches the card state for the current search vertical. An error is only logged, which
        // leaves the view as it was.
        searchContentCardDisposable = presenter.contentCardHandler
            .contentCardState(presenter.state.searchKey.vertical)
            .subscribe(
                { contentCard ->
                    onContentCard(contentCard, viewHolder)
                },
                { throwable ->
                    NmpLog.e(throwable, "Failed to get Braze content card")
                }
            )
    }

    private fun onContentCard(contentCardState: ContentCardState, viewHolder: RecyclerView.ViewHolder) {
        when (contentCardState) {
            is ContentCardState.Empty -> hideSearchAction(SearchContentCard)
            is ContentCardState.ShowCard -> {
                val composeView = viewHolder.itemView as ComposeView
                composeView.setContent {
                    val padding = PaddingValues(
                        horizontal = WarpTheme.dimensions.space2,
                        vertical = WarpTheme.dimensions.space1
                    )
                    NMPTheme {
                        // The padding modifier is recomputed only when the padding values change.
                        val padModifier = remember(padding) {
                            @Suppress("UnsafeCallOnNullableType")
                            { Modifier.padding(padding) }
                        }
                        // The padding applies only in grid display; in other displays the card is
                        // drawn without it.
                        val modifier = Modifier.thenIf(
                            condition = display == Display.GRID,
                            block = padModifier
                        )
                        // Each click callback passes presenter.view?.context, which is null once
                        // the presenter has no view. On dismiss, the card is hidden first and the
                        // handler is told afterwards.
                        ContentCardComposable(
                            modifier = modifier,
                            contentCard = contentCardState.contentCard,
                            onCardClicked = {
                                presenter.contentCardHandler.onContentCardClicked(
                                    contentCardState.contentCard,
                                    presenter.view?.context
                                )
                            },
                            onPrimaryClicked = {
                                presenter.contentCardHandler.onContentCardPrimaryButtonClicked(
                                    contentCardState.contentCard,
                                    presenter.view?.context
                                )
                            },
                            onBorderlessClicked = {
                                presenter.contentCardHandler.onContentCardBorderlessButtonClicked(
                                    contentCardState.contentCard,
                                    presenter.view?.context
                                )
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
        // Banner containers are recycled together with their holder; other view types need no
        // cleanup here.
        if (holder.itemViewType == 2) {
            (holder.itemView as IBannerContainer<*>).recycle()
        }
    }

    /**
     * The positions a layer reports are passed straight to RecyclerView, so layer positions must
     * match adapter positions.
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

    fun setResult(searchResults: SearchResults?) {
        // A null result gives zero hits and no more data.
        hits = searchResults?.resultNumber ?: 0
        hasMore = searchResults?.isMoreDataAvailable() ?: false

        // The cell list from withUniqueCells, or an empty list for a null result, becomes the
        // innermost layer.
        val itemLayer = RawLayer(
            searchResults?.withUniqueCells()?.cellList ?: emptyList()
        ).also { this.itemLayer = it }

        // The layers placed before the banners take the positions of the up-to-date cell and the
        // content card from presenter state.
        val searchActionLayersBeforeBannerCells = searchActionHelper.createSearchActionLayersBeforeBanners(
            searchResults = searchResults,
            childLayer = itemLayer,
            positionOfUpToDateCell = presenter.state.positionOfUpToDateCell,
            positionOfContentCardCell = presenter.contentCardHandler.positionOfCell
        )

        val bannerLayer = RawLayer(searchResults?.bannerCells ?: emptyList())

        // With null results the interspersed banner layer is rebuilt from the empty layers above.
        interspersedBannerLayer = IntersperseWithIntervalListLayer(
            main = searchActionLayersBeforeBannerCells,
            interspersed = bannerLayer,
            intervals = searchResults?.intervalList ?: emptyList(),
            repeatGroup = true
        )

        // Banner enabling is decided on the new interspersed layer before the root is built around
        // it.
        setBannersEnabled(shouldEnableBanners(searchResults))

        // The trailing action layers wrap the interspersed layer, and only this root gets the
        // adapter as its listener.
        rootLayer = searchActionHelper.createSearchActionLayersAfterBanners(
            searchResults = searchResults,
            childLayer = interspersedBannerLayer
        ).apply {
            listener = this@RealEstateSearchAdapter
        }

        // The whole layer stack was replaced, so a full refresh is needed rather than ranged
        // notifications.
        notifyDataSetChanged()
    }

    override fun allowItemDividerAnySide(position: Int): Boolean {
        // The range guard keeps out-of-range decoration queries from indexing the root layer;
        // those queries get no divider.
        return if (position >= 0 && position < rootLayer.size()) {
            val viewType = getItemViewType(position)
            searchActionHelper.showSeparatorForType(viewType)
        } else {
            false
        }
    }

    fun onSearchActionClicked(searchAction: SearchActionCell) {
        // Only MaxPageReached does anything; every other search action is ignored here.
        @Suppress("WHEN_ENUM_CAN_BE_NULL_IN_JAVA")
        when (searchAction) {
            MaxPageReached -> presenter.onChangeSearchClicked()
        }
    }

    /**
     * A result with zero cells is empty, yet hasResult is still true because the root is no longer
     * EmptyLayer.
     */
    fun isEmpty() = rootLayer.size() == 0

    fun hasResult() = rootLayer !is EmptyLayer

    fun showSearchAction(searchActionCell: SearchActionCell) {
        // The helper works against the presenter's current results, not against the layer stack
        // held here.
        searchActionHelper.show(
            searchActionCell = searchActionCell,
            searchResults = presenter.searchResultStateContainer.results
        )
    }

    fun hideSearchAction(searchActionCell: SearchActionCell) {
        searchActionHelper.hide(
            searchActionCell = searchActionCell,
            searchResults = presenter.searchResultStateContainer.results
        )
    }

    fun setBannersEnabled(enabled: Boolean) {
        enableInterspersedBannerLayer = enabled
        // The flag is stored as well as applied, so a null result in setResult can carry the
        // setting over to the rebuilt layer.
        interspersedBannerLayer.enabled = enabled
    }

    fun cleanAdBanners() {
        bannerPool.clear()
    }

    fun delete(position: Int) {
        // The deletion goes through the root layer; any notification comes from its listener
        // callbacks above.
        rootLayer.delete(position)
    }

    /**
     * A null result keeps the previous setting. Otherwise banners need at least one banner cell
     * and a result count above the first interval. For example, with intervals [4, 10], 3 results
     * gives 3 > 4 false, so banners are off, while 20 results gives true. With no intervals the
     * threshold is 0, so any positive count is enough.
     */
    private fun shouldEnableBanners(searchResults: SearchResults?): Boolean {
        return if (searchResults == null) {
            enableInterspersedBannerLayer
        } else {
            val maxFirstBannerPosition: Int = searchResults.intervalList.firstOrNull() ?: 0
            val bannerPositionOverResultCount: Boolean = searchResults.resultNumber > maxFirstBannerPosition

            searchResults.bannerCells.isNotEmpty() && bannerPositionOverResultCount
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Disposing on detach stops card updates from reaching views that are no longer shown.
        searchContentCardDisposable?.dispose()
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
