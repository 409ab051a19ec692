/*
 * Builds the front page as a lazy grid with a fixed number of columns, and overlays a snackbar
 * host at the bottom centre of the surrounding box. The class holds the view state of every
 * section and passes it unchanged to addFrontPageItems. That function emits items in a fixed
 * order: the recommerce journey, the mobility journey, the content card, saved searches, and then
 * either the recommendations header with its item list or an error item. Each section appears only
 * when its state calls for it. Every item except the recommendation list items spans the full row.
 * Scrolling uses the caller's gridState, so the scroll position outlives this class.
 */
package com.oblera.nmp.frontpage.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.integerResource
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannerInline
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannerIntermingle
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewState
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesViewState
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyViewState
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.promotions.contentcard.repository.ContentCardState

/**
 * Every field is a val read during composition, so new state values need a new instance; invoke
 * must run inside a BoxScope because the snackbar host aligns itself to that box.
 */
internal class FrontPageContentComposableGridLambda(
    private val gridState: LazyGridState,
    private val snackBarHostState: FinnSnackbarHostState,
    private val transactionJourneyRecommerceState: TransactionJourneyViewState,
    private val transactionJourneyMobilityState: TransactionJourneyViewState,
    private val contentCardState: ContentCardState,
    private val savedSearchesState: SavedSearchesViewState,
    private val nmpLogWrapper: NmpLogWrapper,
    private val orchestratedContentsViewState: OrchestratedContentsViewState,
    private val onUiEvent: (UiEvent) -> Unit,
    private val removeSidePaddingModifier: Modifier,
    private val onLayoutIssueSpecialMargin: Boolean,
    private val advertisingBannerPool: BannerPool,
    private val screenState: FrontPageViewState,
) {
    @Composable
    operator fun BoxScope.invoke() {
        // The column count comes from an integer resource, so it can vary by resource
        // configuration without code changes; it also sets maxLineSpan for the full-row items
        // below.
        val numberOfColumns =
            integerResource(com.oblera.nmp.frontpage.R.integer.frontpage_orchestratedcontents_columns)
        // Side padding sits on the grid itself, while the vertical space2 is content padding that
        // scrolls with the items; rows are space1 apart and columns space2 apart.
        LazyVerticalGrid(
            columns = GridCells.Fixed(numberOfColumns),
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space1),
            state = gridState,
            contentPadding =
                PaddingValues(
                    vertical = WarpTheme.dimensions.space2,
                ),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
            horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        ) {
            // The order of calls inside this builder is the order the sections appear on screen.
            addFrontPageItems(
                transactionJourneyRecommerceState = transactionJourneyRecommerceState,
                transactionJourneyMobilityState = transactionJourneyMobilityState,
                contentCardState = contentCardState,
                savedSearchesState = savedSearchesState,
                nmpLogWrapper = nmpLogWrapper,
                orchestratedContentsViewState = orchestratedContentsViewState,
                onUiEvent = onUiEvent,
                removeSidePaddingModifier = removeSidePaddingModifier,
                onLayoutIssueSpecialMargin = onLayoutIssueSpecialMargin,
                advertisingBannerPool = advertisingBannerPool,
                screenState = screenState,
            )
        }

        // It is declared after the grid in the same box, so it draws on top of the grid.
        FinnSnackbarHost(
            hostState = snackBarHostState,
            modifier =
                Modifier
                    .align(Alignment.BottomCenter),
        )
    }
}

private fun LazyGridScope.addFrontPageItems(
    transactionJourneyRecommerceState: TransactionJourneyViewState,
    transactionJourneyMobilityState: TransactionJourneyViewState,
    contentCardState: ContentCardState,
    savedSearchesState: SavedSearchesViewState,
    nmpLogWrapper: NmpLogWrapper,
    orchestratedContentsViewState: OrchestratedContentsViewState,
    onUiEvent: (UiEvent) -> Unit,
    removeSidePaddingModifier: Modifier,
    onLayoutIssueSpecialMargin: Boolean,
    advertisingBannerPool: BannerPool,
    screenState: FrontPageViewState,
) {
    // Only OnGoing adds an item; any other state leaves the section out entirely.
    when (transactionJourneyRecommerceState) {
        is TransactionJourneyViewState.OnGoing -> {
            // If the recommerce and mobility journeys share a journeyUuid, the two keys collide.
            item(
                key = transactionJourneyRecommerceState.transaction.journeyUuid,
                span = { GridItemSpan(maxLineSpan) },
            ) {
                // The item wrapper is constructed on each composition and then invoked with the
                // item scope as its argument.
                TransactionStatusRecommerceItem(
                    nmpLogWrapper,
                    transactionJourneyRecommerceState,
                    onUiEvent,
                )(this)
            }
        }

        else -> { /* Don't include */ }
    }

    // Same rule as the recommerce journey; when both are ongoing, this item sits directly below
    // it.
    when (transactionJourneyMobilityState) {
        is TransactionJourneyViewState.OnGoing -> {
            item(
                key = transactionJourneyMobilityState.transaction.journeyUuid,
                span = { GridItemSpan(maxLineSpan) },
            ) {
                TransactionStatusMobilityItem(
                    nmpLogWrapper,
                    transactionJourneyMobilityState,
                    onUiEvent,
                )(this)
            }
        }

        else -> { /* Don't include */ }
    }

    // Keyed by the card id, so a different card is treated as a new item rather than a reuse of
    // the old slot.
    when (contentCardState) {
        is ContentCardState.ShowCard -> {
            item(
                key = contentCardState.contentCard.id,
                span = { GridItemSpan(maxLineSpan) },
            ) {
                ContentCardItem(nmpLogWrapper, contentCardState, onUiEvent)(this)
            }
        }

        else -> { /* Don't include */ }
    }

    // Every saved searches state except HiddenState adds the section.
    if (savedSearchesState !is SavedSearchesViewState.HiddenState) {
        // Logs the state each time the builder runs while the section is shown.
        nmpLogWrapper.dLocalOnly("FrontPageContentComposable", "adding SavedSearchesContainer::state is: $savedSearchesState")
        // A fixed key means at most one saved searches item; lazy grids reject duplicate keys, so
        // no other item may use this string.
        item(
            key = "Saved Searches Preview",
            span = { GridItemSpan(maxLineSpan) },
        ) {
            SavedSearchesItem(
                removeSidePaddingModifier,
                savedSearchesState,
                onUiEvent,
                onLayoutIssueSpecialMargin,
            )(this)
        }
    }

    // Hidden adds nothing; success adds a header plus the item list, and error adds a single error
    // row.
    if (orchestratedContentsViewState !is OrchestratedContentsViewState.OrchestratedContentsHiddenState) {
        when (orchestratedContentsViewState) {
            is OrchestratedContentsViewState.OrchestratedContentsSuccessViewState -> {
                // The header always comes right before the list and takes a whole row.
                item(
                    key = "recommendations_text_header_item",
                    span = { GridItemSpan(maxLineSpan) },
                ) {
                    RecommendationsTextHeaderItem(orchestratedContentsViewState)(this)
                }

                // Keys come from uniqueDisplayKey and must be unique across the list and must not
                // match the fixed keys above.
                val items = orchestratedContentsViewState.items
                // With 2 columns, the sequence regular, regular, intermingle, regular lays out as
                // one row with the two regular items, a full row for the intermingled banner, and
                // a last row with one item and an empty cell.
                items(
                    count = items.size,
                    key = { index -> items[index].uniqueDisplayKey },
                    // Inline banners take one column, intermingled banners the whole row
                    span = { index ->
                        when (items[index]) {
                            is BannerInline -> GridItemSpan(1)
                            is BannerIntermingle -> GridItemSpan(maxLineSpan)
                            else -> GridItemSpan(1)
                        }
                    },
                ) { index ->
                    FrontPageContentItem(
                        items,
                        onUiEvent,
                        nmpLogWrapper,
                        advertisingBannerPool,
                        screenState,
                    )(this, index)
                }
            }

            is OrchestratedContentsViewState.OrchestratedContentsErrorViewState -> {
                // The error item replaces the header and list, so a failed load shows no
                // recommendations header.
                item(
                    key = "recommendations_error_item",
                    span = { GridItemSpan(maxLineSpan) },
                ) {
                    // The error item only needs onUiEvent, through which it can send actions back
                    // to the screen.
                    FrontPageErrorItem(onUiEvent)(this)
                }
            }

            is OrchestratedContentsViewState.OrchestratedContentsHiddenState -> { /* Don't include */ }
        }
    }
}
