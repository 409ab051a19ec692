/*
 * Builds the chain of search action layers that wraps the recommerce result list, and creates the
 * RecyclerView view holders for those action cells. createSearchActionLayersBeforeBanners and
 * createSearchActionLayersAfterBanners each wrap a child layer in nested AffixLayer and
 * createLayer steps. Each step reads the previous cell's layer property, so the order of calls
 * decides where cells land, and the returned layer is the outermost one. toggleLayer later updates
 * both the stored enable flags and the live layer flags. onCreateViewHolder maps each action view
 * type to an inflated or Compose view, resultsCountState carries the hit count into the legal text
 * header, and getSpanSize decides row spans.
 */
package com.oblera.nmp.recommerce.search.actions

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.oblera.nmp.foundation.search.R
import com.oblera.nmp.foundation.search.actions.Ajour
import com.oblera.nmp.foundation.search.actions.FoundationSearchActionHelper
import com.oblera.nmp.foundation.search.actions.LegacyFeedback
import com.oblera.nmp.foundation.search.actions.LegalText
import com.oblera.nmp.foundation.search.actions.MaxPageReached
import com.oblera.nmp.foundation.search.actions.RatingFeedback
import com.oblera.nmp.foundation.search.actions.SaveSearchHintFooter
import com.oblera.nmp.foundation.search.actions.SaveSearchHintHeader
import com.oblera.nmp.foundation.search.actions.SearchActionCell
import com.oblera.nmp.foundation.search.actions.SearchContentCard
import com.oblera.nmp.foundation.search.actions.feedback.rating.RatingFeedbackCardItem
import com.oblera.nmp.foundation.search.actions.feedback.rating.RatingFeedbackListItem
import com.oblera.nmp.foundation.search.actions.hint.SearchHintView
import com.oblera.nmp.foundation.search.actions.itemlayer.AffixLayer
import com.oblera.nmp.foundation.search.actions.itemlayer.Layer
import com.oblera.nmp.foundation.search.actions.itemlayer.RawLayer
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.recommerce.search.RecommerceSearchResultsImpl
import com.oblera.nmp.recommerce.search.compose.commons.RecommerceSearchListingHeader
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches.SemanticSearchEntryPointViewHolderCompose
import com.oblera.nmp.recommerce.search.ui.endofsearch.EndOfSearchFiksFerdigFooterComposable
import com.oblera.nmp.recommerce.search.ui.endofsearch.EndOfSearchFiksFerdigHeaderComposable
import no.fenrivex.kotlinext.isNotNullOrEmpty
import theme.FinnTheme

/**
 * Recommerce helper built on the recommerceSearchActions set; the searchActions read below come
 * from the base class.
 */
class RecommerceSearchActionHelper : FoundationSearchActionHelper(recommerceSearchActions) {

    // View type 2 and all search action view types span the full row
    val fullSpanViewTypes: List<Int> =
        listOf(2) + listOf(searchActions.map { it.viewType }).flatten()

    /**
     * Selects banner mode in createSearchActionLayersAfterBanners, so it has to be set before that
     * method runs for the chain to start from the top banner cells.
     */
    var bannersEnabled = false

    /**
     * Compose state read inside the LegalText header's setContent block, so writing it recomposes
     * the already created header with the new count without rebinding the holder.
     */
    val resultsCountState: MutableIntState = mutableIntStateOf(0)
    /**
     * Stores the hit count; a value of 0 is also the initial state before any results arrive.
     */
    fun updateResultsCount(hits: Int) {
        resultsCountState.intValue = hits
    }

    /**
     * Wraps the results in ajour, the semantic search entry point, BapRefurbishedElectronics,
     * LegacyFeedback, RatingFeedback and SearchContentCard, in that order, and returns the content
     * card layer as the outermost one.
     */
    override fun createSearchActionLayersBeforeBanners(
        searchResults: SearchResults?,
        childLayer: Layer,
        positionOfUpToDateCell: Int?,
        positionOfContentCardCell: Int?,
    ): Layer {
        //---ajour---//
        val ajourVisible = searchResults != null && positionOfUpToDateCell != null
        // ajourVisible already implies a non-null position; the repeated check lets the compiler
        // smart-cast positionOfUpToDateCell to Int.
        if (ajourVisible && positionOfUpToDateCell != null) {
            // The up-to-date cell is affixed at the given position in the result layer and is
            // enabled right away.
            Ajour.layer = AffixLayer(positionOfUpToDateCell, Ajour, childLayer).apply {
                isEnabled = true
            }
        }

        //---Make sure CHS can be placed after ajour ---//
        val parentLayer: Layer = if (ajourVisible) Ajour.layer else childLayer

        //---Semantic search CHS---//
        val semanticSearchModel = (searchResults as? RecommerceSearchResultsImpl)?.relatedSearchSuggestionsModel
        // A null model, from null results or results that are not RecommerceSearchResultsImpl,
        // hides the entry point just like shouldDisplay being false.
        val semanticSearchHintVisible =
            semanticSearchModel?.shouldDisplay == true
        if (semanticSearchHintVisible) {
            // Evaluated only here, because the end-of-search feed changes where the entry point
            // goes when the list is short.
            val shouldDisplayEndOfSearchFiksFerdigFeed = shouldShowEndOfSearchFiksFerdigFeed(searchResults)
            // Positions come from childLayer.size, not from the ajour-wrapped parent. For example,
            // 25 results give 20; 12 results with the end-of-search feed give 11, one before the
            // last result; 12 without it give 12, after the last one.
            val affixAtPosition: Int =
                when {
                    // The 20 cap is checked first, so long lists use position 20 even when the
                    // end-of-search feed is shown.
                    childLayer.size >= 20 -> 20 // default scenario where we show the CHS after 20 items
                    shouldDisplayEndOfSearchFiksFerdigFeed -> childLayer.size - 1
                    else -> childLayer.size // if there are less than 20 items we show it at the end
                }
            // Wrapping parentLayer rather than childLayer places the entry point on top of the
            // ajour layer when that one exists.
            SemanticSearchEntryPoint.layer = AffixLayer(affixAtPosition, SemanticSearchEntryPoint, parentLayer).apply {
                    isEnabled = true
                }
            // Passing false creates the BapRefurbishedElectronics layer disabled; it is chained
            // onto the entry point so the later cells stack above it.
            BapRefurbishedElectronics.createLayer(SemanticSearchEntryPoint.layer, false)
        } else {
            // Without the entry point, BapRefurbishedElectronics wraps the ajour layer or the
            // plain results directly.
            BapRefurbishedElectronics.createLayer(parentLayer, false)
        }

        // enableLegacyFeedback, like the other enable flags used below, is the stored flag that
        // toggleLayer updates, so a rebuild keeps the last toggled state.
        LegacyFeedback.createLayer(BapRefurbishedElectronics.layer,
            enableLegacyFeedback,
        )
        RatingFeedback.createLayer(LegacyFeedback.layer, enableRatingFeedback)
        // The content card is placed at positionOfContentCardCell and is shown only while
        // enableContentCard is set.
        SearchContentCard.createLayer(RatingFeedback.layer,
            enableContentCard,
            positionOfContentCardCell
        )
        // Callers receive the outermost layer; the inner ones stay reachable through each cell's
        // layer property.
        return SearchContentCard.layer
    }

    /**
     * True only when the metadata actions contain an action with id FIKS_FERDIG and the
     * end-of-search feed has at least one cell; null results, metadata or actions give false.
     */
    fun shouldShowEndOfSearchFiksFerdigFeed(searchResults: SearchResults?): Boolean {
        val resultsHasFiksFerdigAction =
            searchResults?.metadata?.actions?.any { it.id == "FIKS_FERDIG" } ?: false
        return resultsHasFiksFerdigAction && searchResults?.endOfSearchFeed?.cellList.isNotNullOrEmpty()
    }

    /**
     * Chains the end-of-search header with its feed cells, its footer, the save-search footer, the
     * save-search header, the legal text and the max-page cell, and returns the max-page layer as
     * the outermost one.
     */
    override fun createSearchActionLayersAfterBanners(
        searchResults: SearchResults?,
        childLayer: Layer,
    ): Layer {
        // The same flag enables the header, appends the feed cells and enables the footer, so
        // these three appear or disappear together.
        val shouldDisplayEndOfSearchFiksFerdigFeed = shouldShowEndOfSearchFiksFerdigFeed(searchResults)
        if(bannersEnabled) {
            // Banner mode starts the chain from the top banner cells and appends the result cells
            // after them. Null or non-recommerce results give an empty banner list. The header
            // affixes after the banners and the results, so it follows the last result.
            val bannerRawLayer = RawLayer((searchResults as? RecommerceSearchResultsImpl)?.topBannerCells ?: emptyList())
            // The affix position is computed before the result cells are appended to the banner
            // layer. For example, 3 banners and 10 results place the header at 13.
            EndOfSearchFiksFerdigHeader.layer = AffixLayer(bannerRawLayer.size + childLayer.size, EndOfSearchFiksFerdigHeader, bannerRawLayer)
                    .apply { isEnabled = shouldDisplayEndOfSearchFiksFerdigFeed }
            // Flattening the child layer copies its current cells after the banners, so this layer
            // holds banners first and results second.
            EndOfSearchFiksFerdigHeader.layer.append(childLayer.flatten())
        } else {
            // Without banners the header is affixed at childLayer.size, the index just past the
            // last result.
            EndOfSearchFiksFerdigHeader.layer = AffixLayer(childLayer.size, EndOfSearchFiksFerdigHeader, childLayer).apply { isEnabled = shouldDisplayEndOfSearchFiksFerdigFeed }
        }

        if (shouldDisplayEndOfSearchFiksFerdigFeed) {
            // The feed cells go after the header; the empty fallback only matters when the results
            // are null.
            EndOfSearchFiksFerdigHeader.layer.append(searchResults?.endOfSearchFeed?.cellList ?: emptyList())
        }

        // The footer wraps the header layer, so it comes after the appended feed cells.
        EndOfSearchFiksFerdigFooter.createLayer(EndOfSearchFiksFerdigHeader.layer,
            enabled = shouldDisplayEndOfSearchFiksFerdigFeed,
        )
        // The save-search footer's visibility comes from shouldShowFooter in the base class, not
        // from enableHint.
        SaveSearchHintFooter.createLayer(EndOfSearchFiksFerdigFooter.layer,
            enabled = shouldShowFooter(searchResults),
        )
        SaveSearchHintHeader.createLayer(SaveSearchHintFooter.layer, enabled = enableHint)
        // The legal text cell is always enabled; the result count it shows comes from
        // resultsCountState.
        LegalText.createLayer(SaveSearchHintHeader.layer, enabled = true)
        // Enabled only when maxPageNumberReached is true; null results leave it disabled.
        MaxPageReached.createLayer(LegalText.layer,
            enabled = searchResults?.maxPageNumberReached == true
        )
        return MaxPageReached.layer
    }

    /**
     * Picks the view for an action view type. Most branches apply item container padding with
     * showSeparatorForType, which is false for every search action. Full span comes either from
     * fullSpan on the holder or from fullSpanCompose on the view. isListDisplay is read once, at
     * creation time.
     */
    @SuppressLint("InflateParams")
    @Suppress("LongMethod", "LongParameterList", "ComplexMethod")
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
        display: Display,
        onClick: (SearchActionCell) -> Unit,
        onSaveSearchClicked: () -> Unit,
        onLegalTextClicked: () -> Unit,
    ): RecyclerView.ViewHolder {
        val isListDisplay = display == Display.LIST
        val context = viewGroup.context
        val layoutInflater = LayoutInflater.from(context)
        return when (viewType) {
            // Inflated without attaching to the parent, so the RecyclerView attaches it when the
            // holder is laid out.
            Ajour.viewType -> {
                val view =
                    layoutInflater.inflate(
                        R.layout.foundation_result_list_item_up_to_date,
                        viewGroup,
                        false
                    ).apply {
                        CommonObjectListUtils.applyItemContainerPadding(
                            this,
                            display,
                            false,
                            showSeparatorForType(viewType)
                        )
                    }
                CommonObjectListUtils.run {
                    fullSpan(createViewHolder(view))
                }
            }

            // The hint view is built in code, so it is given StaggeredGridLayoutManager params
            // with match-parent width and wrap-content height.
            SaveSearchHintHeader.viewType -> {
                val view = SearchHintView(context).apply {
                    layoutParams = StaggeredGridLayoutManager.LayoutParams(
                        StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                        StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT
                    )
                }.apply {
                    CommonObjectListUtils.applyItemContainerPadding(
                        this,
                        display,
                        false,
                        showSeparatorForType(viewType)
                    )
                }
                CommonObjectListUtils.run {
                    fullSpan(createViewHolder(view))
                }
            }

            // Gets explicit staggered-grid layout params like the hint view, because this
            // ComposeView is not inflated.
            LegalText.viewType -> {
                val view = ComposeView(context).apply {
                    layoutParams = StaggeredGridLayoutManager.LayoutParams(
                        StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                        StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT
                    )
                }
                view.apply {
                    // Reading resultsCountState.intValue inside the composition subscribes the
                    // header to later updateResultsCount calls.
                    setContent {
                        RecommerceSearchListingHeader(
                            numberOfSearchResults = resultsCountState.intValue,
                            onLegalTextClicked = onLegalTextClicked
                        )
                    }
                }.apply {
                    CommonObjectListUtils.applyItemContainerPadding(
                        this,
                        display,
                        false,
                        showSeparatorForType(viewType)
                    )
                }
                view.fullSpanCompose(isListDisplay)
                CommonObjectListUtils.run {
                    createViewHolder(view)
                }
            }

            // The list or card prompt layout is chosen from the display mode that is current when
            // the holder is created.
            LegacyFeedback.viewType -> {
                val view = layoutInflater.inflate(
                    if (isListDisplay) {
                        R.layout.foundation_feedback_prompt_item_list
                    } else {
                        R.layout.foundation_feedback_prompt_item_card
                    },
                    viewGroup,
                    false
                ).apply {
                    CommonObjectListUtils.applyItemContainerPadding(
                        this,
                        display,
                        false,
                        showSeparatorForType(viewType)
                    )
                }
                CommonObjectListUtils.run {
                    createViewHolder(view)
                }
            }

            // The list or card composable is fixed when the holder is created, since isListDisplay
            // is captured in the content lambda.
            RatingFeedback.viewType -> {
                val view = ComposeView(context).apply {
                    setContent {
                        if (isListDisplay) {
                            RatingFeedbackListItem()
                        } else {
                            RatingFeedbackCardItem()
                        }
                    }
                }.apply {
                    CommonObjectListUtils.applyItemContainerPadding(
                        this,
                        display,
                        false,
                        showSeparatorForType(viewType)
                    )
                }
                CommonObjectListUtils.run {
                    createViewHolder(view)
                }
            }

            // This branch applies both fullSpanCompose on the view and fullSpan on the holder.
            SearchContentCard.viewType -> {
                val view = ComposeView(viewGroup.context).apply {
                    CommonObjectListUtils.applyItemContainerPadding(
                        this,
                        display,
                        false,
                        showSeparatorForType(viewType)
                    )
                }
                view.fullSpanCompose(isListDisplay)
                CommonObjectListUtils.run {
                    fullSpan(createViewHolder(view))
                }
            }

            BapRefurbishedElectronics.viewType -> {
                val view = ComposeView(context).apply {
                    CommonObjectListUtils.applyItemContainerPadding(
                        this,
                        display,
                        false,
                        showSeparatorForType(viewType)
                    )
                }
                view.fullSpanCompose(isListDisplay)
                CommonObjectListUtils.run {
                    createViewHolder(view)
                }
            }

            // Only the change-search button is wired; its click reports MaxPageReached through
            // onClick.
            MaxPageReached.viewType -> {
                val view =
                    layoutInflater.inflate(
                        R.layout.foundation_result_list_max_page_reached,
                        viewGroup,
                        false
                    )
                view.findViewById<View>(R.id.max_page_change_search).setOnClickListener {
                    onClick(MaxPageReached)
                }
                CommonObjectListUtils.run {
                    fullSpan(createViewHolder(view))
                }
            }

            // Wrapped in FinnTheme so the header composable renders with the app theme.
            EndOfSearchFiksFerdigHeader.viewType -> {
                val view = ComposeView(viewGroup.context).apply {
                    setContent {
                        FinnTheme {
                            // Keyed on onClick, so the click lambda is reused across
                            // recompositions and is recreated only when the onClick callback
                            // changes.
                            val onEndOfSearchFiksFerdigHeaderClick = remember(
                                onClick
                            ) {
                                { onClick(EndOfSearchFiksFerdigHeader) }
                            }
                            EndOfSearchFiksFerdigHeaderComposable(onEndOfSearchFiksFerdigHeaderClick)
                        }
                    }
                }
                CommonObjectListUtils.applyItemContainerPadding(
                    view,
                    display,
                    false,
                    showSeparatorForType(viewType)
                )
                view.fullSpanCompose(isListDisplay)
                CommonObjectListUtils.run {
                    createViewHolder(view)
                }
            }

            // Built the same way as the header, but the remembered click reports
            // EndOfSearchFiksFerdigFooter.
            EndOfSearchFiksFerdigFooter.viewType -> {
                val view = ComposeView(viewGroup.context).apply {
                    setContent {
                        FinnTheme {
                            val onEndOfSearchFooterClick = remember(
                                onClick
                            ) {
                                { onClick(EndOfSearchFiksFerdigFooter) }
                            }
                            EndOfSearchFiksFerdigFooterComposable(onEndOfSearchFooterClick)
                        }
                    }
                }
                CommonObjectListUtils.applyItemContainerPadding(
                    view,
                    display,
                    false,
                    showSeparatorForType(viewType)
                )
                view.fullSpanCompose(isListDisplay)
                CommonObjectListUtils.run {
                    createViewHolder(view)
                }
            }

            // The holder is built by SemanticSearchEntryPointViewHolderCompose, and no container
            // padding is applied here.
            SemanticSearchEntryPoint.viewType -> {
                val view = ComposeView(viewGroup.context)
                view.fullSpanCompose(isListDisplay)
                SemanticSearchEntryPointViewHolderCompose(view)
            }

            else -> {
                // Any view type outside the branches above throws an IllegalStateException through
                // error.
                error("View type $viewType is invalid search action")
            }
        }
    }

    /**
     * Updates the live layer flag, and for some cells also the stored flag that the create methods
     * pass on the next rebuild.
     */
    override fun toggleLayer(
        enable: Boolean,
        searchActionCell: SearchActionCell,
        searchResults: SearchResults?,
    ) {
        when (searchActionCell) {
            LegacyFeedback -> {
                enableLegacyFeedback = enable
                LegacyFeedback.layer.isEnabled = enable
            }

            RatingFeedback -> {
                enableRatingFeedback = enable
                RatingFeedback.layer.isEnabled = enable
            }

            SearchContentCard -> {
                enableContentCard = enable
                SearchContentCard.layer.isEnabled = enable
            }

            // Both hint cells share enableHint. The footer is recomputed from shouldShowFooter
            // with the given results instead of taking enable.
            SaveSearchHintFooter, SaveSearchHintHeader -> {
                enableHint = enable
                SaveSearchHintHeader.layer.isEnabled = enable
                SaveSearchHintFooter.layer.isEnabled = shouldShowFooter(searchResults)
            }

            else -> {
                // Only the live flag changes here, so a later rebuild uses whatever value the
                // create methods pass for this cell.
                searchActionCell.layer.isEnabled = enable
            }
        }
    }

    /**
     * Search action cells get no separator; all other view types do.
     */
    override fun showSeparatorForType(viewType: Int): Boolean {
        return !isSearchAction(viewType)
    }

    /**
     * For example, with a grid span size of 2, a full-span type such as 2 or any search action
     * type returns 2, and any other type returns 1.
     */
    fun getSpanSize(viewType: Int, gridLayoutSpanSize: Int): Int {
        return if (viewType !in fullSpanViewTypes) {
            1 // Views that are not full span take a single span
        } else {
            gridLayoutSpanSize // Full span views take the whole row
        }
    }
}
