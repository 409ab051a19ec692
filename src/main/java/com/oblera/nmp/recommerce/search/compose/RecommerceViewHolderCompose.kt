/*
 * Binds search result cells into a RecyclerView row hosted by a ComposeView. bindViewHolder first
 * resets the item's layout params, then sets Compose content. That content maps the cell to a view
 * state, provides a LegacyFavoriteSnackbarHandler tied to the parent view, and applies FinnTheme.
 * The display mode, fixed per holder, picks the layout: list rows use the V2 or the older item
 * depending on a feature flag, while grid rows receive the row settings from ViewHolderConfig.
 */
package com.oblera.nmp.recommerce.search.compose

import android.view.ViewGroup

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView

import com.oblera.nmp.foundation.search.ui.Display
import com.oblera.nmp.foundation.search.ui.cell.SearchQuestCell
import com.oblera.nmp.recommerce.search.ui.cell.RecommerceSearchResultViewStateMapper

import no.fenrivex.android.Feature
import no.fenrivex.favorites.ui.LegacyFavoriteSnackbarHandler
import no.fenrivex.favorites.ui.localFavoriteSnackbarHandler

import theme.FinnTheme

@Suppress("LongParameterList")
class RecommerceViewHolderCompose(
    val composeView: ComposeView,
    val parent: ViewGroup,
    val display: Display,
    val recommerceSearchResultViewStateMapper: RecommerceSearchResultViewStateMapper,
) : RecyclerView.ViewHolder(composeView) {

    /**
     * Each bind replaces the ComposeView's content, so a recycled holder shows only the latest
     * cell; onClickAction defaults to null.
     */
    fun bindViewHolder(
        input: SearchQuestCell,
        onClickAction: ((listingId: String) -> Unit)? = null,
        config: ViewHolderConfig,
    ) {
        // Match-parent width with wrap-content height makes the row span the list while its height
        // follows the composed content.
        itemView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        composeView.setContent {
            ViewHolder(cell = input, onClickAction = onClickAction, config = config)
        }
    }

    @Composable
    fun ViewHolder(cell: SearchQuestCell, onClickAction: ((listingId: String) -> Unit)?, config: ViewHolderConfig) {
        // The mapping is not remembered, so it runs again on every recomposition of ViewHolder;
        // converting the cell needs the view's context.
        val viewState = recommerceSearchResultViewStateMapper.mapSearchResultComposeItem(
            cell.toSearchResultComposeItem(context = composeView.context),
        )
        // The flag is read during composition and only affects Display.LIST; grid rows ignore it.
        val isNewDesignEnabled = Feature.RECOMMERCE_SEARCH_RESULT_NEW_DESIGN.isSupported()
        // A new handler built from parent is provided on each composition, so descendants that
        // read localFavoriteSnackbarHandler get it without a parameter.
        CompositionLocalProvider(
            localFavoriteSnackbarHandler provides LegacyFavoriteSnackbarHandler(parent),
        ) {
            FinnTheme {
                Column {
                    when (display) {
                        Display.LIST -> {
                            if (isNewDesignEnabled) {
                                RecommerceListResultItemV2(
                                    resultEntry = viewState,
                                    onClick = onClickAction,
                                )
                            } else {
                                RecommerceListResultItem(
                                    resultEntry = viewState,
                                    onClick = onClickAction,
                                )
                            }
                        }

                        Display.GRID -> {
                            RecommerceGridResultItem(
                                resultEntry = viewState,
                                onClick = onClickAction,
                                rowHasBottomSection = config.rowHasBottomSection,
                                rowHasTwoLineLocationTime = config.rowHasTwoLineLocationTime,
                                shouldShowLocationTimeInTwoLines = config.shouldShowLocationTimeInTwoLines,
                                rowHasTwoLineTransactionLabels = config.rowHasTwoLineTransactionLabels,
                                shouldShowTransactionLabelsInTwoLines = config.shouldShowTransactionLabelsInTwoLines,
                            )
                        }
                    }
                }
            }
        }
    }
}
