/*
 * Builds the real estate search-action layers around a result list and creates the view holders
 * for their cells. Layer setup runs in two passes: createSearchActionLayersBeforeBanners stacks an
 * optional up-to-date cell, the feedback prompts and a content card on a child layer, and
 * createSearchActionLayersAfterBanners stacks the save-search hints, legal text and max-page
 * notice. Each new layer takes the layer just created as its parent, so the order of the calls
 * sets the nesting. Several cells read their enable flags from fields that toggleLayer writes, so
 * their toggled state carries over into the next build.
 */
package com.oblera.nmp.realestate.search.actions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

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
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.legal.SearchLegalHeader
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils.applyItemContainerPadding
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils.createViewHolder
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils.fullSpan
import com.oblera.nmp.foundation.search.ui.Display

/**
 * Like [FoundationSearchActionHelper], but with real estate specific layers.
 * The visibility of the search actions can be toggled by using [FoundationSearchActionHelper.toggleLayer].
 */
class RealEstateSearchActionHelper : FoundationSearchActionHelper(realEstateSearchActions) {

    override fun createSearchActionLayersBeforeBanners(
        searchResults: SearchResults?,
        childLayer: Layer,
        positionOfUpToDateCell: Int?,
        positionOfContentCardCell: Int?
    ): Layer {
        // The up-to-date cell needs both results and a position; with null results and a position
        // of 3, no Ajour layer is made.
        val hasPositionOfUpToDateCell = searchResults != null && positionOfUpToDateCell != null

        if (hasPositionOfUpToDateCell) {
            // The !! relies on the check above, which already proved positionOfUpToDateCell
            // non-null.
            AffixLayer(
                positionOfUpToDateCell!!,
                Ajour,
                childLayer
            ).also {
                // Ajour is switched on at creation and has no stored flag of its own.
                it.enabled = true
                setLayer(Ajour, it)
            }
        }

        // Without an Ajour layer the feedback chain hangs straight from childLayer, so the
        // remaining cells keep their order either way.
        val searchActionsParent = if (hasPositionOfUpToDateCell) getLayer(Ajour) else childLayer

        createLayer(LegacyFeedback, searchActionsParent, enableLegacyFeedback)
        createLayer(
            RatingFeedback,
            getLayer(LegacyFeedback),
            enableRatingFeedback
        )
        // The content card is the only layer in this chain given an explicit position, taken from
        // positionOfContentCardCell, which may be null.
        createLayer(
            SearchContentCard,
            getLayer(RatingFeedback),
            enableContentCard,
            positionOfContentCardCell
        )
        // The SearchContentCard layer is the outermost layer of this pass and wraps all the layers
        // created before it.
        return getLayer(SearchContentCard)
    }


    override fun createSearchActionLayersAfterBanners(
        searchResults: SearchResults?,
        childLayer: Layer
    ): Layer {
        // The footer's visibility comes from shouldShowFooter(searchResults), while the header
        // uses the stored enableHint flag.
        createLayer(SaveSearchHintFooter, childLayer, shouldShowFooter(searchResults))
        createLayer(
            SaveSearchHintHeader,
            getLayer(SaveSearchHintFooter),
            enableHint
        )
        // Legal text is enabled on every build, so turning it off through toggleLayer lasts only
        // until the next build.
        createLayer(LegalText, getLayer(SaveSearchHintHeader), enabled = true)
        // Null search results count as the last page not being reached.
        createLayer(
            MaxPageReached,
            getLayer(LegalText),
            enabled = searchResults?.maxPageNumberReached ?: false
        )
        return getLayer(MaxPageReached)
    }

    /**
     * Picks the cell type by matching viewType against each search action's viewType in turn; any
     * type not matched throws IllegalStateException.
     */
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
        display: Display,
        onClick: (SearchActionCell) -> Unit,
        onSaveSearchClicked: () -> Unit,
        onLegalTextClicked: () -> Unit
    ): RecyclerView.ViewHolder {
        // Only the two feedback cells switch between list and card content on this flag; the
        // content card passes it on to fullSpanCompose.
        val isList = display == Display.LIST
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        if (viewType == Ajour.viewType) {
            return layoutInflater.inflate(
                R.layout.foundation_result_list_item_up_to_date,
                viewGroup,
                false
            ).let { view ->
                view.applyItemContainerPadding(display, isDivided = showSeparatorForType(viewType))
                // Up-to-date, hint, legal text, content card and max-page holders go through
                // fullSpan; the two feedback holders do not.
                view.createViewHolder()
                    .fullSpan()
            }
        } else if (viewType == SaveSearchHintHeader.viewType) {
            return SearchHintView(viewGroup.context).apply {
                // Staggered-grid layout params give the hint view the full width and a height that
                // wraps its content.
                layoutParams = StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }.let { view ->
                view.applyItemContainerPadding(display, isDivided = showSeparatorForType(viewType))
                view.createViewHolder()
                    .fullSpan()
            }
        } else if (viewType == LegalText.viewType) {
            return ComposeView(viewGroup.context).apply {
                layoutParams = StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // The click callback is handed to SearchLegalHeader, so taps on the legal text
                // reach onLegalTextClicked.
                setContent {
                    SearchLegalHeader(onLegalTextClicked)
                }
            }.let { view ->
                view.applyItemContainerPadding(display, isDivided = showSeparatorForType(viewType))
                view.createViewHolder()
                    .fullSpan()
            }
        } else if (viewType == LegacyFeedback.viewType) {
            // A list display inflates the list prompt layout; any other display inflates the card
            // layout.
            return layoutInflater.inflate(
                if (isList) R.layout.foundation_feedback_prompt_item_list else R.layout.foundation_feedback_prompt_item_card,
                viewGroup,
                false
            ).let { view ->
                view.applyItemContainerPadding(display, isDivided = showSeparatorForType(viewType))
                view.createViewHolder()
            }
        } else if (viewType == RatingFeedback.viewType) {
            return ComposeView(viewGroup.context).apply {
                setContent {
                    if (isList) {
                        RatingFeedbackListItem()
                    } else {
                        RatingFeedbackCardItem()
                    }
                }
            }.let { view ->
                view.applyItemContainerPadding(display, isDivided = showSeparatorForType(viewType))
                view.createViewHolder()
            }
        } else if (viewType == SearchContentCard.viewType) {
            return ComposeView(viewGroup.context).let { view ->
                view.applyItemContainerPadding(display, isDivided = showSeparatorForType(viewType))
                view.fullSpanCompose(isList)
                view.createViewHolder().fullSpan()
            }
        } else if (viewType == MaxPageReached.viewType) {
            return layoutInflater.inflate(
                R.layout.foundation_result_list_max_page_reached,
                viewGroup,
                false
            )
                .also { view ->
                    view.findViewById<View>(R.id.max_page_change_search).setOnClickListener {
                        // Tapping the change-search button reports MaxPageReached through onClick
                        // rather than through a dedicated callback.
                        onClick.invoke(MaxPageReached)
                    }
                }
                .createViewHolder()
                .fullSpan()
        } else throw IllegalStateException("View type $viewType is invalid search action")
    }

    /**
     * For cells that have a stored flag, this updates both the flag and the current layer, so the
     * change also holds on the next build.
     */
    override fun toggleLayer(
        enable: Boolean,
        searchActionCell: SearchActionCell,
        searchResults: SearchResults?
    ) {
        when(searchActionCell) {
            LegacyFeedback -> {
                enableLegacyFeedback = enable
                getLayer(LegacyFeedback).enabled = enable
            }
            RatingFeedback -> {
                enableRatingFeedback = enable
                getLayer(RatingFeedback).enabled = enable
            }
            SearchContentCard -> {
                enableContentCard = enable
                getLayer(SearchContentCard).enabled = enable
            }
            // Either hint cell toggles the shared enableHint flag; the header follows enable
            // directly, while the footer is recomputed from shouldShowFooter, so it need not match
            // enable.
            SaveSearchHintFooter, SaveSearchHintHeader -> {
                enableHint = enable
                getLayer(SaveSearchHintHeader).enabled = enable
                getLayer(SaveSearchHintFooter).enabled = shouldShowFooter(searchResults)
            }
            else -> {
                // Other cells, such as Ajour, LegalText and MaxPageReached, change only the live
                // layer; the next build sets them again from its own values.
                getLayer(searchActionCell).enabled = enable
            }
        }
    }

    // View types 5, 6 and 7 never get a separator
    override fun showSeparatorForType(viewType: Int): Boolean =
        isSearchAction(viewType).not() && viewType !in listOf(5, 6, 7)
}
