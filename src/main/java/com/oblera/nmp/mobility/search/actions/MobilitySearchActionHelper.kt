/*
 * Builds the mobility search list's chain of extra cells and creates a view holder for each cell
 * type. createSearchActionLayersBeforeBanners wraps the given child layer in up-to-date, motor
 * promo, legacy feedback, rating feedback and content card layers, each built around the previous
 * cell's layer. createSearchActionLayersAfterBanners then adds optional top banners, the
 * save-search footer and header, legal text and max-page layers. After each createLayer call the
 * code reads that cell's layer property, so toggleLayer can flip the current layer's enabled flag
 * and also the helper flag that the next rebuild reads. onCreateViewHolder maps a view type to an
 * inflated or Compose view, and getSpanSize tells a grid which types fill a whole row.
 */
package com.oblera.nmp.mobility.search.actions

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
import com.oblera.nmp.foundation.search.actions.itemlayer.RawLayer
import com.oblera.nmp.foundation.search.data.SearchResults
import com.oblera.nmp.foundation.search.legal.SearchLegalHeader
import com.oblera.nmp.foundation.search.searchresults.CommonObjectListUtils
import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.mobility.search.MobilitySearchResultsImpl
import com.oblera.nmp.mobility.search.actions.motorpromo.MotorPromoWrapperView

/**
 * The base helper receives mobilitySearchActions, which is the foundation action list plus
 * MaxPageReached and MotorPromo.
 */
class MobilitySearchActionHelper : FoundationSearchActionHelper(mobilitySearchActions) {

    /**
     * When true, the after-banner layers start from the top banner cells of a
     * MobilitySearchResultsImpl.
     */
    var bannersEnabled = false
    /**
     * Read only when the motor promo layer is built; toggleLayer keeps it in step with
     * MotorPromo's current layer.
     */
    var enableMotorPromo = false

    /**
     * View type 2 plus the view type of every search action; getSpanSize gives each of these the
     * grid's whole span.
     */
    private val fullSpanViewTypes: List<Int> = listOf(
        2,
        *searchActions.map { it.viewType }.toTypedArray(),
    )

    override fun createSearchActionLayersBeforeBanners(
        searchResults: SearchResults?,
        childLayer: Layer,
        positionOfUpToDateCell: Int?,
        positionOfContentCardCell: Int?,
    ): Layer {
        // Both are required, so a position with null results adds no up-to-date layer, and
        // Ajour.layer from an earlier build is ignored because ajourLayer falls back to
        // childLayer.
        val hasUpToDateCell = searchResults != null && positionOfUpToDateCell != null

        if (hasUpToDateCell) {
            // The !! cannot throw here because hasUpToDateCell already includes the null check on
            // the position.
            Ajour.layer = AffixLayer(
                    pos = positionOfUpToDateCell!!,
                    item = Ajour,
                    child = childLayer,
                ).apply { enabled = true }
        }
        val ajourLayer = if (hasUpToDateCell) Ajour.layer else childLayer
        // The order of these calls matters: each one wraps the layer the previous call just
        // stored, so moving a call earlier would wrap a layer left over from an earlier build.
        MotorPromo.createLayer(
            child = ajourLayer,
            enabled = enableMotorPromo,
        )
        LegacyFeedback.createLayer(
            child = MotorPromo.layer,
            enabled = enableLegacyFeedback,
        )
        RatingFeedback.createLayer(
            child = LegacyFeedback.layer,
            enabled = enableRatingFeedback,
        )
        // The content card becomes the outermost layer; its position may be null.
        SearchContentCard.createLayer(
            child = RatingFeedback.layer,
            enabled = enableContentCard,
            position = positionOfContentCardCell,
        )
        return SearchContentCard.layer
    }

    override fun createSearchActionLayersAfterBanners(
        searchResults: SearchResults?,
        childLayer: Layer,
    ): Layer {
        if (bannersEnabled) {
            // A failed cast or missing results gives an empty banner layer, so the footer then
            // sits at position 0.
            val layer = RawLayer((searchResults as? MobilitySearchResultsImpl)?.topBannerCells ?: emptyList())
            // The footer goes at the banner count, right after the banners; with 3 banner cells it
            // lands at index 3.
            SaveSearchHintFooter.createLayer(
            child = layer,
                enabled = shouldShowFooter(searchResults),
                position = layer.size(),
            )
            // The flattened result layer is appended after the footer, so results follow banners
            // and footer in that order.
            SaveSearchHintFooter.layer.append(childLayer.flatten())
        } else {
            // Without banners the footer wraps the result layer directly and takes the default
            // position.
            SaveSearchHintFooter.createLayer(
            child = childLayer,
                enabled = shouldShowFooter(searchResults),
            )
        }
        SaveSearchHintHeader.createLayer(
            child = SaveSearchHintFooter.layer,
            enabled = enableHint,
        )
        // Legal text is enabled on every build.
        LegalText.createLayer(
            child = SaveSearchHintHeader.layer,
            enabled = true,
        )
        // The max-page cell appears only when results exist and report that the last page was
        // reached.
        MaxPageReached.createLayer(
            child = LegalText.layer,
            enabled = searchResults != null && searchResults.maxPageNumberReached,
        )
        return MaxPageReached.layer
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
        display: Display,
        onClick: (SearchActionCell) -> Unit,
        onSaveSearchClicked: () -> Unit,
        onLegalTextClicked: () -> Unit,
    ): RecyclerView.ViewHolder {
        // Chooses between the list and card variants of the feedback cells.
        val isListDisplay = display === Display.LIST
        val layoutInflater = LayoutInflater.from(viewGroup.context)

        // The branches test conditions, not constants, because each view type is read from a cell
        // object at run time.
        return when {
            viewType == Ajour.viewType -> {
                val upToDateCell = layoutInflater.inflate(
                    R.layout.foundation_result_list_item_up_to_date,
                    viewGroup,
                    false,
                ).apply {
                    CommonObjectListUtils.applyItemContainerPadding(
                        this,
                        display,
                        showSeparatorForType = showSeparatorForType(viewType),
                    )
                }
                CommonObjectListUtils.fullSpan(CommonObjectListUtils.createViewHolder(upToDateCell))
            }

            viewType == SaveSearchHintHeader.viewType -> {
                val saveSearchHeaderCell = SearchHintView(viewGroup.context).apply {
                    // Layout params are set in code because this view is created directly rather
                    // than inflated against the parent.
                    layoutParams = StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                    CommonObjectListUtils.applyItemContainerPadding(
                        this,
                        display,
                        showSeparatorForType = showSeparatorForType(viewType),
                    )
                }
                CommonObjectListUtils.fullSpan(CommonObjectListUtils.createViewHolder(saveSearchHeaderCell))
            }

            viewType == LegalText.viewType -> {
                val legalTextCell = ComposeView(viewGroup.context).apply {
                    layoutParams = StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                    // The legal header composable receives the legal-text click callback.
                    setContent { SearchLegalHeader(onLegalTextClicked) }
                    CommonObjectListUtils.applyItemContainerPadding(
                        this,
                        display,
                        false,
                        showSeparatorForType(viewType),
                    )
                }
                CommonObjectListUtils.fullSpan(CommonObjectListUtils.createViewHolder(legalTextCell))
            }

            // Unlike most branches, the feedback holder is not passed through fullSpan.
            viewType == LegacyFeedback.viewType -> {
                val feedbackCell =
                    layoutInflater
                        .inflate(
                            if (isListDisplay) {
                                R.layout.foundation_feedback_prompt_item_list
                            } else {
                                R.layout.foundation_feedback_prompt_item_card
                            },
                            viewGroup,
                            false,
                        )
                        .apply {
                            CommonObjectListUtils.applyItemContainerPadding(
                                this,
                                display,
                                showSeparatorForType = showSeparatorForType(viewType),
                            )
                        }
                CommonObjectListUtils.createViewHolder(feedbackCell)
            }

            viewType == RatingFeedback.viewType -> {
                val feedbackCell = ComposeView(
                    viewGroup.context,
                ).apply {
                    setContent {
                        if (isListDisplay) {
                            RatingFeedbackListItem()
                        } else {
                            RatingFeedbackCardItem()
                        }
                    }
                    CommonObjectListUtils.applyItemContainerPadding(
                        this,
                        display,
                        showSeparatorForType = showSeparatorForType(viewType),
                    )
                }
                CommonObjectListUtils.createViewHolder(feedbackCell)
            }

            viewType == SearchContentCard.viewType -> {
                val searchContentCard = ComposeView(viewGroup.context).apply {
                    CommonObjectListUtils.applyItemContainerPadding(
                        this,
                        display,
                        showSeparatorForType = showSeparatorForType(viewType),
                    )
                    fullSpanCompose(isListDisplay)
                }
                CommonObjectListUtils.fullSpan(CommonObjectListUtils.createViewHolder(searchContentCard))
            }

            // The motor promo cell gets plain layout params, no container padding and no fullSpan
            // call.
            viewType == MotorPromo.viewType -> {
                val motorPromoCell = MotorPromoWrapperView(layoutInflater.context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                }
                CommonObjectListUtils.createViewHolder(motorPromoCell)
            }

            viewType == MaxPageReached.viewType -> {
                val maxPageReachedCell = layoutInflater
                    .inflate(
                        R.layout.foundation_result_list_max_page_reached,
                        viewGroup,
                        false,
                    )
                    .apply {
                        // Tapping the change-search button reports MaxPageReached through the
                        // shared onClick callback.
                        findViewById<View>(R.id.max_page_change_search).setOnClickListener {
                            onClick(MaxPageReached)
                        }
                    }
                CommonObjectListUtils.fullSpan(CommonObjectListUtils.createViewHolder(maxPageReachedCell))
            }

            // The footer view type gets no holder here and throws, just like an unknown view type.
            viewType == SaveSearchHintFooter.viewType -> throw IllegalStateException("SaveSearchHintFooter throw")

            else -> throw IllegalStateException("View type $viewType is invalid search action")
        }
    }

    /**
     * Each handled cell sets both the helper flag, which the next rebuild reads, and the current
     * layer's flag, which takes effect at once.
     */
    override fun toggleLayer(enable: Boolean, searchActionCell: SearchActionCell, searchResults: SearchResults?) {
        when {
            searchActionCell == LegacyFeedback -> {
                enableLegacyFeedback = enable
                LegacyFeedback.layer.enabled = enable
            }

            searchActionCell == RatingFeedback -> {
                enableRatingFeedback = enable
                RatingFeedback.layer.enabled = enable
            }

            searchActionCell == SearchContentCard -> {
                enableContentCard = enable
                SearchContentCard.layer.enabled = enable
            }

            searchActionCell == MotorPromo -> {
                enableMotorPromo = enable
                MotorPromo.layer.enabled = enable
            }

            // Header and footer share enableHint; the footer's state comes from shouldShowFooter,
            // not directly from enable.
            searchActionCell == SaveSearchHintFooter || searchActionCell == SaveSearchHintHeader -> {
                enableHint = enable
                SaveSearchHintHeader.layer.enabled = enable
                SaveSearchHintFooter.layer.enabled = shouldShowFooter(searchResults)
            }

            else -> searchActionCell.layer.enabled = enable
        }
    }

    /**
     * Separators are shown only for view types that are not search actions.
     */
    override fun showSeparatorForType(viewType: Int): Boolean = !isSearchAction(viewType)

    /**
     * With a grid span of 2, a type listed in fullSpanViewTypes gets 2 and any other type gets 1.
     */
    fun getSpanSize(viewType: Int, gridLayoutSpanSize: Int): Int = when {
        viewType in fullSpanViewTypes -> gridLayoutSpanSize
        else -> 1
    }
}
