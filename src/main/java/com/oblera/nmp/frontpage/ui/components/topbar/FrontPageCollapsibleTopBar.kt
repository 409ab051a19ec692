/*
 * Builds the front page's top bar: a themed Surface holding a column with the search bar, the
 * front-page broadcast view and, when allowed, the market grid. One boolean sets both the shadow
 * elevation and the grid's collapsed state, and the bar and grid both send their events to
 * onUiEvent.
 */
package com.oblera.nmp.frontpage.ui.components.topbar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.ui.FrontPageViewState
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGrid
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridViewState
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.broadcast.BroadcastScope
import no.fenrivex.broadcast.BroadcastView
import org.koin.androidx.compose.get

/**
 * nmpLogWrapper defaults to an instance resolved through Koin and is only handed on to MarketGrid.
 */
@Composable
public fun FrontPageCollapsibleTopBar(
    screenState: FrontPageViewState,
    marketGridContentState: MarketGridViewState,
    elevatedAndCollapsedTopBarState: Boolean,
    onUiEvent: (UiEvent) -> Unit,
    nmpLogWrapper: NmpLogWrapper = get(),
) {
    // The shadow is 8 dp when the flag is true and 0 dp otherwise, so the bar is raised only in
    // its collapsed state.
    Surface(
        color = WarpTheme.colors.background.default,
        shadowElevation = (if (elevatedAndCollapsedTopBarState) 8 else 0).dp,
    ) {
        Column(
            modifier = Modifier.testTag("Frontpage Top Bar").fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SearchBar(onUiEvent)
            BroadcastView(broadcastScope = BroadcastScope.FRONTPAGE)
            // The grid needs both checks to pass: a no-connection error screen or a Hidden grid
            // state leaves nothing below the broadcast view.
            if (screenState !is FrontPageViewState.NoConnectionErrorState) {
                if (marketGridContentState !is MarketGridViewState.Hidden) {
                    MarketGrid(
                        onUiEvent = onUiEvent,
                        contentState = marketGridContentState,
                        collapsedState = elevatedAndCollapsedTopBarState,
                        wrapper = nmpLogWrapper,
                    )
                }
            }
        }
    }
}
