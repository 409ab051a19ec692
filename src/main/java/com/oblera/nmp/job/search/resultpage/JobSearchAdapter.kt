/*
 * Feeds a RecyclerView of job search results by nesting layers: a raw layer of result cells,
 * search-action layers wrapped around it, a banner layer interspersed at configured intervals, and
 * further search actions on the outside. The outermost root layer supplies item count, items and
 * ids. setResult rebuilds the whole tree and registers the adapter as the root's listener, so
 * later inserts, deletes and moves inside the layers become granular notify calls. View holders
 * are chosen by view type: search-action types go to the helper, type 2 gets a pooled banner
 * container, and type 12 gets a Compose job card. A content card's state is observed through one
 * Rx subscription that is replaced on each bind and disposed on detach.
 */
package com.oblera.nmp.job.search.resultpage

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
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils.fullSpan
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.foundation.search.ui.cell.Cell
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.job.search.actions.CandidateProfileOnboarding
import com.oblera.nmp.job.search.actions.JobSearchActionHelper
import com.oblera.nmp.job.search.composables.JobViewHolderCompose
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import io.reactivex.disposables.Disposable
import no.fenrivex.composemodifier.thenIf
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.promotions.contentcard.ui.ContentCardComposable
import no.fenrivex.recyclerview.decoration.SeparatorDecorationAdapter

internal class JobSearchAdapter(
    private val presenter: JobSearchPagePresenter,
    var display: Display,
    private val bannerPool: BannerPool,
    private val onItemClicked: (Long) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Layer.Listener, SeparatorDecorationAdapter {
    /**
     * Only the latest content-card subscription is kept, and each bind disposes the previous one
     * so an older stream cannot keep writing into a rebound holder.
     */
    private var searchContentCardDisposable: Disposable? = null
    /**
     * The helper decides which view types are search actions, creates their holders and builds the
     * layers placed before and after the banners.
     */
    private val searchActionHelper = JobSearchActionHelper(presenter.userPreferences)

    private var hasMore: Boolean = false
    private var hits: Int = 0

    /**
     * Core search result cells
     */
    private var itemLayer: RawLayer? = null

    /**
     * Separate layer for banners, interspersed between the other cells.
     * Because of this the total size of the rootLayer doesn't directly show search hits, "see more", content card, etc.
     */
    private var interspersedBannerLayer: Layer = EmptyLayer()

    /**
     * Root for all search result page cells (search action, core result, banner)
     * Used by recyclerview to calculate total size
     */
    private var rootLayer: Layer = EmptyLayer()
    /**
     * Remembers the last banner switch because setResult builds a new banner layer each time;
     * shouldEnableBanners falls back to this value when results are null.
     */
    private var enableInterspersedBannerLayer: Boolean = false

    init {
        // Stable ids let RecyclerView match holders across the full notifyDataSetChanged refresh
        // in setResult; the ids come from getItemId.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = rootLayer.size()

    fun getItem(position: Int): Any = rootLayer[position]

    /**
     * Search actions carry fixed ids and banners derive one from their position. Other cells fall
     * back to hashCode, so two equal cells would share an id.
     */
    override fun getItemId(position: Int): Long {
        val item = rootLayer[position]
        return when (item) {
            is SearchActionCell -> item.itemId
            is BannerCell -> item.getAdapterUniqueId(position)
            else -> item.hashCode().toLong()
        }
    }

    /**
     * Anything that is not a SearchActionCell is cast to Cell, so every layer may hold only these
     * two kinds of item or this throws ClassCastException.
     */
    override fun getItemViewType(position: Int): Int {
        val item = rootLayer[position]
        return if (item is SearchActionCell) {
            item.viewType
        } else {
            (item as Cell).viewType
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Search-action types are checked first, so they take precedence over the banner and
        // Compose branches below.
        if (searchActionHelper.isSearchAction(viewType)) {
            return searchActionHelper.onCreateViewHolder(
                viewGroup,
                viewType,
                display,
                ::onSearchActionClicked,
                presenter::onSearchHintSave,
                presenter::onLegalTextClicked,
            )
        }

        return when (viewType) {
            // Banner view type
            2 -> {
                // Banner containers come from the shared pool rather than being built here;
                // cleanAdBanners empties that pool.
                val bannerViewHolder = bannerPool.createBannerContainer(viewGroup)
                // Padding depends on whether the helper shows separators for the banner view type.
                CommonObjectListUtils
                    .applyItemContainerPadding(
                        bannerViewHolder,
                        display,
                        showSeparatorForType = searchActionHelper.showSeparatorForType(viewType),
                    )

                CommonObjectListUtils
                    .createViewHolder(bannerViewHolder)
                    .fullSpan()
            }

            else -> when {
                // Any view type other than search actions, 2 and 12 fails fast with
                // IllegalStateException.
                viewType.shouldUseCompose() -> createComposeViewHolder(viewGroup, display)

                else -> throw IllegalStateException("Unknown viewType: $viewType")
            }
        }
    }

    private fun createComposeViewHolder(parent: ViewGroup, display: Display): JobViewHolderCompose =
        JobViewHolderCompose(ComposeView(parent.context), parent, display)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The content card is bound before the search-action early return below, so it still
        // receives its content.
        if (holder.itemViewType == SearchContentCard.viewType) {
            onBindContentCard(holder)
        }

        if (searchActionHelper.isSearchAction(holder.itemViewType)) return

        // Past the early return the item must be a Cell, and type 12 additionally requires a
        // SearchQuestCell.
        val cell = getItem(position) as Cell
        when (holder.itemViewType) {
            // Banner view type
            2 -> onBindBanner(holder, cell as BannerCell, position)

            else -> when {
                holder.itemViewType.shouldUseCompose() -> (holder as JobViewHolderCompose).bindViewHolder(cell as SearchQuestCell, onItemClicked)

                else -> {
                    if (cell is SearchQuestCell) {
                        presenter.onListItemView(cell)
                    }
                    holder.itemView.setOnClickListener {
                        if (cell is SearchQuestCell) {
                            onItemClicked(cell.adId)
                        }
                    }
                }
            }
        }
    }

    private fun onBindBanner(viewHolder: RecyclerView.ViewHolder, bannerCell: BannerCell, position: Int) {
        (viewHolder.itemView as BannerContainerView).apply {
            // Setup must run before load so that load works with this cell's advertising data and
            // position.
            setup(BannerContainerViewModel(bannerCell.advertisingData, position))
            load()
        }
    }

    fun onBindContentCard(viewHolder: RecyclerView.ViewHolder) {
        searchContentCardDisposable?.dispose()
        searchContentCardDisposable =
            presenter.contentCardHandler
                .contentCardState(presenter.state.searchKey.vertical)
                .subscribe(
                    { contentCard -> onContentCard(contentCard, viewHolder) },
                    { error ->
                        NmpLog.e(error, "Failed to get Braze content card")
                    },
                )
    }

    private fun onContentCard(
        contentCardState: ContentCardState,
        viewHolder: RecyclerView.ViewHolder,
    ) {
        // An Empty state removes the content-card action from the list. ShowCard renders into the
        // holder's view, which therefore must be a ComposeView.
        when (contentCardState) {
            is ContentCardState.Empty -> hideSearchAction(SearchContentCard)
            is ContentCardState.ShowCard -> {
                (viewHolder.itemView as ComposeView).setContent {
                    val padding =
                        PaddingValues(
                            horizontal = WarpTheme.dimensions.space2,
                            vertical = WarpTheme.dimensions.space1,
                        )
                    NMPTheme {
                        ContentCardComposable(
                            modifier =
                                Modifier.thenIf(
                                    condition = display == Display.GRID,
                                ) {
                                    Modifier
                                        .padding(
                                            padding,
                                        )
                                },
                            contentCard = contentCardState.contentCard,
                            onCardClicked = {
                                presenter.contentCardHandler.onContentCardClicked(
                                    contentCardState.contentCard,
                                    presenter.view?.context,
                                )
                            },
                            onPrimaryClicked = {
                                presenter.contentCardHandler.onContentCardPrimaryButtonClicked(
                                    contentCardState.contentCard,
                                    presenter.view?.context,
                                )
                            },
                            onBorderlessClicked = {
                                presenter.contentCardHandler.onContentCardBorderlessButtonClicked(
                                    contentCardState.contentCard,
                                    presenter.view?.context,
                                )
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
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Only banner holders need cleanup; they are released through IBannerContainer.recycle.
        when (holder.itemViewType) {
            // Banner view type
            2 -> {
                (holder.itemView as IBannerContainer<*>).recycle()
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Disposing on detach stops the subscription from updating views after the list drops this
        // adapter.
        searchContentCardDisposable?.dispose()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Layer callbacks pass positions straight to notify calls, so a child must report positions
     * that are already in root-layer coordinates.
     */
    override fun onInserted(child: Layer, from: Int, count: Int) = notifyItemRangeInserted(from, count)

    override fun onDeleted(child: Layer, pos: Int) = notifyItemRemoved(pos)

    override fun onMoved(child: Layer, from: Int, to: Int) = notifyItemMoved(from, to)

    /**
     * Builds the layers of cells (search actions, results and banners) from the given search results
     */
    fun setResult(searchResults: SearchResults?) {
        // Null results reset the counters to zero and false.
        this.hits = searchResults?.resultNumber ?: 0
        this.hasMore = searchResults?.isMoreDataAvailable() ?: false

        val cells = searchResults?.withUniqueCells()?.cellList ?: emptyList()
        // itemLayer is replaced on every call, and the non-null assertion below relies on this
        // assignment.
        itemLayer = RawLayer(cells)

        // The presenter's stored positions for the up-to-date cell and the content-card cell tell
        // the helper where to place those actions among the results.
        val searchActionLayersBeforeBanners = searchActionHelper.createSearchActionLayersBeforeBanners(
            searchResults = searchResults,
            childLayer = itemLayer!!,
            positionOfUpToDateCell = presenter.state.positionOfUpToDateCell,
            positionOfContentCardCell = presenter.contentCardHandler.positionOfCell,
        )

        val bannerInterspersedList = searchResults?.bannerCells ?: emptyList()
        val bannerLayer = RawLayer(bannerInterspersedList)

        // Banner cells are inserted between the inner layers at the positions given by
        // intervalList; an empty list is passed when results are null.
        interspersedBannerLayer =
            IntersperseWithIntervalListLayer(
                searchActionLayersBeforeBanners,
                bannerLayer,
                searchResults?.intervalList ?: emptyList(),
                repeatGroup = true,
            )

        // This must run after the new banner layer exists, because setBannersEnabled writes that
        // layer's enabled flag.
        setBannersEnabled(shouldEnableBanners(searchResults))

        rootLayer =
            searchActionHelper.createSearchActionLayersAfterBanners(
                searchResults,
                interspersedBannerLayer,
            )

        // Only the new root gets the listener, so later edits inside the new tree reach
        // RecyclerView as granular notifications.
        rootLayer.listener = this

        // The whole layer tree has been replaced, so the list is refreshed as a whole.
        notifyDataSetChanged()
    }

    /**
     * Out-of-range positions answer false instead of reading the root layer. In-range positions
     * get separators according to their view type.
     */
    override fun allowItemDividerAnySide(position: Int): Boolean =
        if (position >= 0 && position < rootLayer.size()) {
            searchActionHelper.showSeparatorForType(getItemViewType(position))
        } else {
            false
        }

    private fun onSearchActionClicked(action: SearchActionCell) {
        when (action) {
            // Only these two actions react to clicks; all other actions are ignored.
            MaxPageReached -> presenter.onChangeSearchClicked()
            CandidateProfileOnboarding -> presenter.onJobProfileOnboardingClicked()
            else -> {}
        }
    }

    /**
     * isEmpty counts items, while hasResult only checks that the root is no longer the initial
     * EmptyLayer, so both can be true at once.
     */
    val isEmpty: Boolean
        get() = rootLayer.size() == 0

    fun hasResult(): Boolean = rootLayer !is EmptyLayer

    /**
     * Displays one of the predefined search action cells
     */
    fun showSearchAction(searchActionCell: SearchActionCell) =
        searchActionHelper.show(searchActionCell, presenter.searchResultStateContainer.results)

    fun hideSearchAction(searchActionCell: SearchActionCell) =
        searchActionHelper.hide(searchActionCell, presenter.searchResultStateContainer.results)

    fun setBannersEnabled(enabled: Boolean) {
        enableInterspersedBannerLayer = enabled
        interspersedBannerLayer.enabled = enabled
    }

    fun cleanAdBanners() {
        bannerPool.clear()
    }

    fun delete(position: Int) {
        // Deletion goes through the root layer, and the resulting removal reaches RecyclerView
        // through onDeleted.
        rootLayer.delete(position)
    }

    /**
     * For example, with intervalList [5, 10] and 3 results, 3 > 5 is false, so banners are off.
     * With 12 results and at least one banner cell they are on. An empty intervalList gives a
     * threshold of 0.
     */
    private fun shouldEnableBanners(newSearchResults: SearchResults?): Boolean = if (newSearchResults == null) {
        enableInterspersedBannerLayer
    } else {
        val firstInterval =
            newSearchResults.intervalList
                .firstOrNull() ?: 0
        val hasEnoughResults = newSearchResults.resultNumber > firstInterval
        newSearchResults.bannerCells.isNotEmpty() && hasEnoughResults
    }

    // View types rendered with Compose
    private fun Int.shouldUseCompose() = listOf(12).contains(this)
}
