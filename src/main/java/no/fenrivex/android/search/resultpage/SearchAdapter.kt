/*
 * Feeds a RecyclerView from a tree of layers. setResult wraps the result cells in a raw layer,
 * adds search-action layers before and after banner cells interspersed at the result's intervals,
 * and stores the outermost layer as rootLayer, which answers item count, ids, view types and
 * lookups. The adapter listens to rootLayer and turns its insert, delete and move events into
 * fine-grained notify calls, while setResult itself forces a full refresh. Holders are built per
 * view type by SearchActionHelper, by banner and content-marketing containers, by Compose or by
 * ObjectListUtils. Two search actions are filled from presenter state at bind time, one through a
 * subscription disposed on rebind and on detach.
 */
package no.fenrivex.android.search.resultpage

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.R as contentmarketingR
import com.oblera.nmp.foundation.advertising.banners.IBannerContainer
import com.oblera.nmp.foundation.advertising.banners.model.BannerContainerViewModel
import com.oblera.nmp.foundation.advertising.banners.ui.BannerContainerView
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.advertising.contentmarketing.ui.ContentMarketingContainerView
import com.oblera.nmp.foundation.advertising.contentmarketing.ui.ContentMarketingWebViewContainer
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

import io.reactivex.disposables.Disposable

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.Feature
import no.fenrivex.android.search.actions.BapRefurbishedElectronics
import no.fenrivex.android.search.actions.CandidateProfileOnboarding
import no.fenrivex.android.search.actions.EndOfSearchFiksFerdigFooter
import no.fenrivex.android.search.actions.EndOfSearchFiksFerdigHeader
import no.fenrivex.android.search.actions.MaxPageReached
import no.fenrivex.android.search.actions.SearchActionCell
import no.fenrivex.android.search.actions.SearchActionHelper
import no.fenrivex.android.search.actions.SearchContentCard
import com.oblera.nmp.foundation.search.actions.itemlayer.EmptyLayer
import com.oblera.nmp.foundation.search.actions.itemlayer.IntersperseWithIntervalListLayer
import com.oblera.nmp.foundation.search.actions.itemlayer.Layer
import com.oblera.nmp.foundation.search.actions.itemlayer.RawLayer
import no.fenrivex.android.search.model.SearchResults
import no.fenrivex.android.search.refurbishedelectronics.RefurbishedElectronicsComposable
import no.fenrivex.android.search.refurbishedelectronics.RefurbishedElectronicsResponse
import no.fenrivex.android.search.searchresults.BannerCell
import no.fenrivex.android.search.searchresults.ObjectListUtils
import no.fenrivex.android.search.searchresults.compose.ViewHolderCompose
import no.fenrivex.android.search.ui.Display
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.composemodifier.thenIf
import no.fenrivex.finnrecyclerview.decoration.SeparatorDecorationAdapter
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.promotions.contentcard.ui.ContentCardComposable
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import no.fenrivex.searchui.cell.Cell
import no.fenrivex.searchui.cell.SearchQuestCell
import no.fenrivex.searchutils.getColumns
import no.ralrizo.search.Vertical

import theme.FinnTheme

/**
 * display is mutable and is read when holders are created and bound, so a change affects only
 * holders made or bound afterwards, including whether view type 4 is routed to Compose.
 */
class SearchAdapter(
    val presenter: SearchPagePresenter,
    var display: Display,
    private val bannerPool: BannerPool,
    private val isSidebar: Boolean,
    private val onItemClicked: (Long) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    Layer.Listener,
    SeparatorDecorationAdapter {
    /**
     * Replaced only when setResult gets non-null results; on null the previous layer is kept and
     * wrapped again by the after-banner actions.
     */
    private var interspersedBannerLayer: Layer = EmptyLayer()
    private val searchActionHelper = SearchActionHelper(presenter.userPreferences)

    /**
     * Every position-based call reads this layer; it stays an EmptyLayer until the first
     * setResult, which hasResult relies on.
     */
    private var rootLayer: Layer = EmptyLayer()
    private var itemLayer: RawLayer? = null
    /**
     * Remembers the last banner flag so shouldEnableBanners can return it when results are null.
     */
    private var enableInterspersedBannerLayer = false
    private var hasMore = false
    private var hits = 0

    /**
     * Holds at most one content-card subscription; onBindContentCard disposes the old one before
     * storing the next.
     */
    private var searchContentCardDisposable: Disposable? = null

    init {
        // With stable ids, getItemId must return the same id for the same item across updates.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return rootLayer.size()
    }

    fun getItem(position: Int) = rootLayer.get(position)

    /**
     * Search-action cells carry their own id; any other item uses its hashCode, so its id stays
     * stable only as long as that hash does.
     */
    override fun getItemId(position: Int): Long {
        val item = rootLayer.get(position)
        return if (item is SearchActionCell) {
            item.itemId
        } else {
            item.hashCode().toLong()
        }
    }

    /**
     * Any item that is not a search action must be a Cell, otherwise the cast throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = rootLayer.get(position)) {
            is SearchActionCell -> item.viewType
            else -> (item as Cell).viewType
        }
    }

    /**
     * Branch order matters: search actions are tested first, then types 2 and 14, then the Compose
     * set, with ObjectListUtils as the fallback for everything else.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when {
            SearchActionHelper.isSearchAction(viewType) ->
                searchActionHelper.onCreateViewHolder(
                    viewGroup = parent,
                    viewType = viewType,
                    display = display,
                    onClick = ::onSearchActionClicked,
                    onSaveSearchClicked = presenter::onSearchHintSave,
                    onLegalTextClicked = presenter::onLegalTextClicked,
                )
            viewType == 2 -> {
                // Padding is applied first so addPaddingToCurrentMinSize can fold it into the
                // minimum size; the holder then spans all columns.
                val bannerContainer = bannerPool.createBannerContainer(parent)
                ObjectListUtils.applyItemContainerPadding(bannerContainer, viewType, display)
                addPaddingToCurrentMinSize(bannerContainer)
                ObjectListUtils.fullSpan(ObjectListUtils.createViewHolder(bannerContainer))
            }
            viewType == 14 -> {
                val container =
                    when {
                        // The same flag is read again in onBindViewHolder; both reads must agree
                        // or the cast at bind time fails.
                        Feature.ADVERTISING_WEB_VIEW_ENABLED.isSupported() -> {
                            inflater.inflate(
                                contentmarketingR.layout.content_marketing_web_view_container,
                                parent,
                                false,
                            ) as ContentMarketingWebViewContainer
                        }
                        else -> {
                            inflater.inflate(
                                contentmarketingR.layout.content_marketing_container,
                                parent,
                                false,
                            ) as ContentMarketingContainerView
                        }
                    }
                val holder = ObjectListUtils.createViewHolder(container)
                // In grid display the container takes a single column; in any other display it
                // spans the full row.
                if (display != Display.GRID) ObjectListUtils.fullSpan(holder) else holder
            }
            viewType.shouldUseCompose() -> createComposeViewHolder(parent)
            else -> ObjectListUtils.createView(parent, viewType)
        }
    }

    private fun createComposeViewHolder(parent: ViewGroup): ViewHolderCompose {
        return ViewHolderCompose(
            ComposeView(parent.context),
            parent,
        )
    }

    /**
     * Let $paddingTop and $paddingBottom define the actual needed space for the content to be properly and
     * comfortably displayed. The actual minimum height should be this space plus current min height.
     */
    private fun addPaddingToCurrentMinSize(itemView: View) {
        // Example: minimum height 100 with padding 8 top and 8 bottom becomes 116; a minimum of 0
        // is left unchanged, so views without a minimum are not given one.
        val currentMinHeight = itemView.minimumHeight
        if (currentMinHeight > 0) {
            itemView.minimumHeight = currentMinHeight + itemView.paddingTop + itemView.paddingBottom
        }
        val currentMinWidth = itemView.minimumWidth
        if (currentMinWidth > 0) {
            itemView.minimumWidth = currentMinWidth + itemView.paddingStart + itemView.paddingEnd
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // Binding items that doesn't rely on cells
        when (holder.itemViewType) {
            // These run before the search-action return below, so they are bound even when their
            // view types count as search actions.
            BapRefurbishedElectronics.viewType -> onBindRefurbishedElectronics(holder)
            SearchContentCard.viewType -> onBindContentCard(holder)
        }

        // Search-action holders get no further binding here; everything after this assumes the
        // item at position is a Cell.
        if (SearchActionHelper.isSearchAction(holder.itemViewType)) return

        // The vertical comes from the presenter's current search key and is passed to content
        // marketing and to populateView.
        val vertical = PulseVerticalHelper.verticalFromSearchKey(presenter.state.searchKey)
        val item = getItem(position) as Cell

        when (holder.itemViewType) {
            14 -> {
                when {
                    Feature.ADVERTISING_WEB_VIEW_ENABLED.isSupported() ->
                        (holder.itemView as ContentMarketingWebViewContainer).load(vertical)
                    else ->
                        (holder.itemView as ContentMarketingContainerView).load(vertical)
                }
            }
            // The banner path receives the adapter position, which ends up in the banner's view
            // model.
            2 -> onBindAppNexusBanner(holder, item as BannerCell, position)
            else -> {
                if (holder.itemViewType.shouldUseCompose()) {
                    (holder as ViewHolderCompose).bindViewHolder(item as SearchQuestCell, onItemClicked)
                } else {
                    // Tablet layout is used only outside the sidebar; this reads
                    // presenter.isSideBar, not the constructor's isSidebar.
                    val isTablet = AppEnvironment.isTablet() && !presenter.isSideBar
                    // Clicks are wired twice, through populateView's callback and through the item
                    // view's listener; both act only for SearchQuestCell items.
                    ObjectListUtils.populateView(holder.itemView, holder.itemViewType, item, vertical.vertical, isTablet) {
                        if (item is SearchQuestCell) {
                            onItemClicked(item.adId)
                        }
                    }
                    if (item is SearchQuestCell) {
                        // Reported on every bind, so scrolling back to a position reports the same
                        // item again.
                        presenter.onListItemView(item)
                    }
                    holder.itemView.setOnClickListener {
                        if (item is SearchQuestCell) {
                            onItemClicked(item.adId)
                        }
                    }
                }
            }
        }
    }

    private fun onBindAppNexusBanner(
        viewHolder: RecyclerView.ViewHolder,
        bannerCell: BannerCell,
        position: Int,
    ) {
        // Keeps this holder out of the recycle pool, so its banner view is not reused for another
        // position.
        viewHolder.setIsRecyclable(false)
        (viewHolder.itemView as BannerContainerView).apply {
            // The adapter position is passed into the banner view model; this model carries no
            // sidebar flag.
            setup(BannerContainerViewModel(bannerCell.advertisingData, position))
            load()
        }
    }

    private fun onBindContentCard(holder: RecyclerView.ViewHolder) {
        // Only the most recently bound content-card holder receives updates; the earlier
        // subscription is dropped here.
        searchContentCardDisposable?.dispose()
        searchContentCardDisposable = presenter.contentCardState.subscribe(
            { onContentCard(it, holder) },
            {
                // An error is only logged; the subscription ends and the card is not retried until
                // the next bind.
                NmpLog.e(it, "Failed to get Braze content card")
            },
        )
    }

    private fun onContentCard(
        card: ContentCardState,
        holder: RecyclerView.ViewHolder,
    ) {
        // Empty hides the content-card action; each ShowCard emission replaces the ComposeView's
        // content.
        when (card) {
            is ContentCardState.Empty -> hideSearchAction(SearchContentCard)
            is ContentCardState.ShowCard -> (holder.itemView as ComposeView).setContent {
                val spacing = WarpTheme.dimensions.run { PaddingValues(space2, space1) }
                NMPTheme {
                    ContentCardComposable(
                        modifier =
                            Modifier.thenIf(display == Display.GRID) {
                                Modifier.padding(spacing)
                            },
                        contentCard = card.contentCard,
                        onCardClicked = presenter::onContentCardClicked,
                        onPrimaryClicked = presenter::onContentCardPrimaryButtonClicked,
                        onBorderlessClicked = presenter::onContentCardBorderlessButtonClicked,
                        onDismiss = {
                        hideSearchAction(SearchContentCard)
                        presenter.onContentCardDismissed()
                    },
                    )
                }
            }
        }
    }

    private fun onBindRefurbishedElectronics(holder: RecyclerView.ViewHolder) {
        // With no electronics response, or one that should not display, the ComposeView keeps
        // whatever content it had before.
        presenter.searchResultsContainer.results?.electronicsResponse?.let {
            val composeView = holder.itemView as ComposeView
            if (it.shouldDisplay && it.products.isNotNullOrEmpty() == true) {
                // Example: with 7 products and a BAP column count of 4, the first 4 are shown;
                // with 2 products, both are.
                val products =
                    it.products
                        .subList(
                            0,
                            // Show no more products than fit in one row
                            minOf(it.products.size, Vertical.BAP.getColumns()),
                        )
                composeView.setContent {
                    FinnTheme {
                        RefurbishedElectronicsComposable(
                            title = it.title,
                            products = products,
                            button = it.button,
                            onLinkClicked = { url ->
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                ActivityUtils.safeStartActivity(composeView.context, intent)
                            },
                        )
                    }
                }
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Type 2 holders hand their banner container back through recycle.
        if (holder.itemViewType == 2) {
            (holder.itemView as IBannerContainer<*>).recycle()
        }
    }

    /**
     * The child argument is ignored; positions from the layer events are forwarded as adapter
     * positions.
     */
    override fun onInserted(
        child: Layer,
        from: Int,
        count: Int,
    ) {
        notifyItemRangeInserted(from, count)
    }

    override fun onDeleted(
        child: Layer,
        pos: Int,
    ) {
        notifyItemRemoved(pos)
    }

    override fun onMoved(
        child: Layer,
        from: Int,
        to: Int,
    ) {
        notifyItemMoved(from, to)
    }

    fun setResult(searchResults: SearchResults?) {
        // Null results give 0 hits and no more data.
        hits = searchResults?.resultNumber ?: 0
        hasMore = searchResults?.isMoreDataAvailable() == true

        // Cells
        val cells = searchResults?.withUniqueCells()?.cells ?: emptyList()
        // The raw cell layer is the innermost layer; every other layer wraps it.
        itemLayer = RawLayer(cells)
        // Search actions that should be added on top of other layers, before banners
        val layer =
            searchActionHelper.createSearchActionLayersBeforeBanners(
                searchResults = searchResults,
                childLayer = itemLayer!!,
                positionOfUpToDateCell = presenter.getPositionOfUpToDateCell(),
                positionOfContentCardCell = presenter.getPositionOfContentCardCell(),
            )
        // Banners
        val bannerCells = searchResults?.bannerCells ?: emptyList()
        val bannerLayer = RawLayer(bannerCells)
        // Cells and banners
        if (searchResults != null) {
            // Banner cells are mixed into the main layer at the positions given by the result's
            // interval list.
            interspersedBannerLayer =
                IntersperseWithIntervalListLayer(
                    main = layer,
                    interspersed = bannerLayer,
                    intervals = searchResults.intervalList,
                )
        }
        // Banner
        val shouldShowBannerCells =
            shouldEnableBanners(searchResults)
        // The flag is applied to the interspersed layer before it is wrapped, so the after-banner
        // actions see the same setting.
        this.setBannersEnabled(shouldShowBannerCells)
        // Search actions that should be added on top of other layers, after banners
        rootLayer =
            searchActionHelper
                .createSearchActionLayersAfterBanners(
                    searchResults = searchResults,
                    shouldEnableBanners = shouldShowBannerCells,
                    childLayer = interspersedBannerLayer,
                ).apply {
                    // Only the outermost layer gets the adapter as listener.
                    listener = this@SearchAdapter
                }
        // Runs before the full refresh below, so showing or hiding the electronics action is
        // included in it.
        updateRefurbishedElectronicsItem(searchResults?.electronicsResponse)
        // The whole tree is replaced, so a full refresh is needed rather than the per-item
        // notifications used for layer events.
        notifyDataSetChanged()
    }

    private fun updateRefurbishedElectronicsItem(response: RefurbishedElectronicsResponse?) {
        if (response != null && response.shouldDisplay && response.products.isNotNullOrEmpty() == true) {
            showSearchAction(BapRefurbishedElectronics)
        } else {
            hideSearchAction(BapRefurbishedElectronics)
        }
    }

    /**
     * Positions outside rootLayer return false; otherwise the decision depends on the item's view
     * type.
     */
    override fun allowItemDividerAnySide(position: Int): Boolean = if (position !in 0 until rootLayer.size()) false else ObjectListUtils.showSeparatorForType(getItemViewType(position))

    /**
     * Only these four cells reach the presenter; clicks on any other search action do nothing.
     */
    internal fun onSearchActionClicked(searchActionCell: SearchActionCell) {
        when (searchActionCell) {
            MaxPageReached -> presenter.onChangeSearchClicked()
            CandidateProfileOnboarding ->
                presenter.onJobProfileOnboardingClicked()
            EndOfSearchFiksFerdigHeader,
            EndOfSearchFiksFerdigFooter,
            -> presenter.openEndOfSearchFeedFiksFerdigSearch()
            else -> Unit
        }
    }

    fun isEmpty() = rootLayer.size() == 0

    /**
     * True once rootLayer is anything other than an EmptyLayer, even when it holds no items;
     * isEmpty checks the size instead.
     */
    fun hasResult(): Boolean = rootLayer !is EmptyLayer

    fun showSearchAction(searchActionCell: SearchActionCell) {
        searchActionHelper.show(searchActionCell, presenter.searchResultsContainer.results)
    }

    fun hideSearchAction(searchActionCell: SearchActionCell) {
        searchActionHelper.hide(searchActionCell, presenter.searchResultsContainer.results)
    }

    fun setBannersEnabled(enabled: Boolean) {
        enableInterspersedBannerLayer = enabled
        // The flag is stored and applied to the current layer; the next setResult recomputes it
        // from the results.
        interspersedBannerLayer.isEnabled = enabled
    }

    fun cleanAdBanners() {
        bannerPool.clear()
    }

    fun delete(position: Int) {
        // The deletion goes through rootLayer, whose onDeleted callback notifies the RecyclerView.
        rootLayer.delete(position)
    }

    /**
     * Banners are disabled in the Fiks Ferdig feed when all results fit before the first banner interval.
     */
    private fun shouldEnableBanners(searchResults: SearchResults?): Boolean {
        // With no results the previous setting is kept.
        if (searchResults == null) return enableInterspersedBannerLayer

        val isInFiksFerdigFeed = presenter.shouldShowEndOfSearchFiksFerdigFeed()
        val firstInterval = searchResults.intervalList.firstOrNull() ?: 0
        // Example: in the feed with a first interval of 10, 8 results disable banners and 12
        // enable them if banner cells exist; an empty interval list gives 0, so only 0 or fewer
        // results disable them.
        val fiksFerdigFeedAndBannersShouldNotBeEnabled = isInFiksFerdigFeed && searchResults.resultNumber <= firstInterval
        val shouldEnableBanners = !fiksFerdigFeedAndBannersShouldNotBeEnabled
        return searchResults.bannerCells.isNotEmpty() && shouldEnableBanners
    }

    /**
     * Type 4 is drawn with Compose only in list display; types 8 to 12 always are.
     */
    private fun Int.shouldUseCompose(): Boolean {
        return (this == 4 && display == Display.LIST) ||
            listOf(
                8,
                9,
                10,
                11,
                12,
            ).contains(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Disposing here stops content-card updates from reaching holders once the adapter leaves
        // the RecyclerView.
        searchContentCardDisposable?.dispose()
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
