/*
 * Builds the front page screen from state holders supplied by the caller and sends every user
 * action back through the single onUiEvent callback. A Scaffold holds the collapsible top bar, an
 * optional centered log-in button, and a body. The body shows an offline view when screenState is
 * NoConnectionErrorState and the full content otherwise. A content card modal wrapper is composed
 * after the Scaffold from the same contentCardState. A view tracking event is sent when the
 * composable enters composition.
 */
package com.oblera.nmp.frontpage.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex

import com.oblera.nmp.frontpage.ui.components.banners.BannersPoolState
import com.oblera.nmp.frontpage.ui.components.contentcards.ContentCardModalWrapper
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridViewState
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.OrchestratedContentsViewState
import com.oblera.nmp.frontpage.ui.components.savedsearches.SavedSearchesViewState
import com.oblera.nmp.frontpage.ui.components.topbar.FrontPageCollapsibleTopBar
import com.oblera.nmp.frontpage.ui.components.transactionjourneys.TransactionJourneyViewState
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.ext.shadowLarge
import com.talvimex.state.view.OfflineStateView

import no.fenrivex.android.ui.snackbar.FinnSnackbarHostState
import no.fenrivex.dna.R
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.promotions.contentcard.repository.ContentCardState

@Composable
fun FrontPageContainerComposable(
    screenState: FrontPageViewState,
    marketGridContentState: MarketGridViewState,
    elevatedAndCollapsedTopBarState: Boolean,
    contentCardState: ContentCardState,
    transactionJourneyRecommerceState: TransactionJourneyViewState,
    transactionJourneyMobilityState: TransactionJourneyViewState,
    savedSearchesState: SavedSearchesViewState,
    recommendationsState: OrchestratedContentsViewState,
    snackBarHostState: FinnSnackbarHostState,
    gridState: LazyGridState,
    showLogInButton: Boolean,
    onUiEvent: (UiEvent) -> Unit,
    bannersPoolState: BannersPoolState,
) {
    // Keying DisposableEffect on the constant true runs the block once per entry into composition,
    // not on recomposition. The ViewFrontPage event therefore fires once each time the screen
    // enters composition, and again after it leaves and comes back.
    DisposableEffect(true) {
        onUiEvent(UiEvent(tracking = FrontPageTracking.ViewFrontPage))

        // DisposableEffect requires an onDispose block, and nothing here needs undoing when the
        // screen leaves composition.
        onDispose { }
    }
    Scaffold(
        modifier = Modifier.semantics {
            // Marking the scaffold as a traversal group makes accessibility services read its
            // children as one ordered set.
            isTraversalGroup = true
        },
        topBar = {
            FrontPageCollapsibleTopBar(
                screenState = screenState,
                marketGridContentState = marketGridContentState,
                elevatedAndCollapsedTopBarState = elevatedAndCollapsedTopBarState,
                onUiEvent = onUiEvent,
            )
        },
        floatingActionButton = {
            if (showLogInButton) {
                // The context is read here during composition because the onClick lambda runs
                // outside composition, where composition locals cannot be read.
                val context = LocalContext.current
                Box(
                    modifier = Modifier.semantics {
                        isTraversalGroup = true
                        // A traversalIndex of -1f sorts the log-in button before siblings that
                        // keep the default index of 0. Screen readers then reach it first even
                        // though it sits at the bottom of the screen.
                        traversalIndex = -1f
                    },
                ) {
                    // The button fills 80 percent of the available width, and FabPosition.Center
                    // keeps it horizontally centered.
                    WarpButton(
                        text = stringResource(R.string.log_in),
                        onClick = {
                            SessionHelper.showLoginDialog(context)
                        },
                        modifier = Modifier
                            .fillMaxWidth(0.8f)
                            .shadowLarge(),
                        style = WarpButtonStyle.Primary,
                    )
                }
            }
        },
        floatingActionButtonPosition = FabPosition.Center,
    ) { paddingValues ->
        if (screenState is FrontPageViewState.NoConnectionErrorState) {
            // Keying remember on onUiEvent keeps the same retry lambda across recompositions, and
            // a new lambda is built only when a different callback is passed in.
            val onRetry = remember(onUiEvent) {
                {
                    onUiEvent(UiEvent(action = FrontPageAction.GlobalRetry))
                }
            }
            OfflineStateView(
                onButtonClick = onRetry,
            )
        } else {
            // The Scaffold's paddingValues hold the space taken by the top bar and the button
            // slot, so the content is inset instead of drawn underneath them.
            FrontPageContentComposable(
                paddingValues = paddingValues,
                screenState = screenState,
                gridState = gridState,
                contentCardState = contentCardState,
                transactionJourneyRecommerceState = transactionJourneyRecommerceState,
                transactionJourneyMobilityState = transactionJourneyMobilityState,
                savedSearchesState = savedSearchesState,
                orchestratedContentsViewState = recommendationsState,
                snackBarHostState = snackBarHostState,
                onUiEvent = onUiEvent,
                bannersPoolState = bannersPoolState,
            )
        }
    }
    // The modal wrapper sits outside the Scaffold's body branch, so it is composed in both the
    // offline state and the content state.
    ContentCardModalWrapper(
        contentCardState = contentCardState,
        onUiEvent = onUiEvent,
    )
}
