/*
 * Wraps the front page in a pull-to-refresh container that fills the screen, paints the theme
 * background and applies the given padding, and then draws the grid inside it. The class takes the
 * same states as FrontPageContentComposableGridLambda plus paddingValues, and each time the box
 * content composes it copies them into a new grid lambda. A pull clears advertisingBannerPool and
 * sends RefreshMainContent through onUiEvent. The indicator then relies on screenState becoming
 * LoadingState, which nothing in this code sets.
 */
package com.oblera.nmp.frontpage.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewState
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesViewState
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyViewState
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.promotions.contentcard.repository.ContentCardState
import androidx.compose.foundation.lazy.grid.LazyGridState

/**
 * screenState plays two roles here: it drives the refresh indicator, and it is passed down to the
 * grid for its items.
 */
internal class FrontPageContentComposableLambda(
    private val screenState: FrontPageViewState,
    private val paddingValues: PaddingValues,
    private val advertisingBannerPool: BannerPool,
    private val onUiEvent: (UiEvent) -> Unit,
    private val gridState: LazyGridState,
    private val snackBarHostState: FinnSnackbarHostState,
    private val transactionJourneyRecommerceState: TransactionJourneyViewState,
    private val transactionJourneyMobilityState: TransactionJourneyViewState,
    private val contentCardState: ContentCardState,
    private val savedSearchesState: SavedSearchesViewState,
    private val nmpLogWrapper: NmpLogWrapper,
    private val orchestratedContentsViewState: OrchestratedContentsViewState,
    private val removeSidePaddingModifier: Modifier,
    private val onLayoutIssueSpecialMargin: Boolean,
) {
    /**
     * The padding is applied last in the modifier chain, so the background fills the whole area
     * while the content is inset by paddingValues.
     */
    @Composable
    operator fun invoke() {
        // The indicator follows the view state, not the gesture: it shows only while screenState
        // is LoadingState. On refresh the banner pool is emptied first, then the main content is
        // refreshed.
        PullToRefreshBox(
            isRefreshing = screenState is FrontPageViewState.LoadingState,
            onRefresh = {
                advertisingBannerPool.clear()
                onUiEvent(UiEvent(action = FrontPageAction.RefreshMainContent))
            },
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(color = WarpTheme.colors.background.default)
                    .padding(paddingValues),
        ) {
            // invoke() is a BoxScope extension member, so it is called with the grid lambda as
            // dispatch receiver and this content lambda's BoxScope as extension receiver.
            val gridLambda = FrontPageContentComposableGridLambda(
                gridState = gridState,
                snackBarHostState = snackBarHostState,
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
            // The grid and the snackbar host become children of the refresh box, so the snackbar
            // is aligned within the padded box rather than the full screen.
            with(gridLambda) { invoke() }
        }
    }
}
