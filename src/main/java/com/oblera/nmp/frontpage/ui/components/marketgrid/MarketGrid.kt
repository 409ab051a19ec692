/*
 * Renders the front-page market grid from a MarketGridViewState inside a full-width surface. An
 * error shows a warning alert with a retry button only when the grid is expanded, Hidden draws
 * nothing, and Success hands the markets to MarketGridNormal. MarketGridNormal lays them out in a
 * horizontally scrolling flow column: one row when collapsed, or a resource-defined number of rows
 * when expanded. Each market is checked for a known icon and a label, and problems are logged
 * through the optional wrapper.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.dp
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.R
import com.oblera.nmp.frontpage.domain.models.marketgrid.Market
import com.oblera.nmp.frontpage.ui.FrontPageAction
import com.oblera.nmp.frontpage.ui.FrontPageRetryAlert
import com.oblera.nmp.frontpage.ui.UiEvent
import com.oblera.nmp.warp.components.WarpAlert
import com.oblera.nmp.warp.components.WarpAlertType
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import no.fenrivex.android.AppEnvironment
import no.fenrivex.kotlinext.isNotNullOrEmpty
import org.koin.core.context.GlobalContext
import no.fenrivex.dna.R as DnaR

/**
 * The wrapper default resolves NmpLogWrapper from Koin's root scope, remembered across
 * recompositions. Passing null skips every log call below.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MarketGrid(
    onUiEvent: (UiEvent) -> Unit,
    contentState: MarketGridViewState,
    collapsedState: Boolean,
    wrapper: NmpLogWrapper? = GlobalContext.get().scopeRegistry.rootScope.let { rootScope ->
        remember { rootScope.get<NmpLogWrapper>() }
    }
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = WarpTheme.colors.background.default
    ) {
        // The when has no else branch, so a new MarketGridViewState subtype must get a branch here
        // before this compiles.
        when (val state = contentState) {
            is MarketGridViewState.Error -> {
                // When the grid is collapsed, an error leaves only the empty surface, and the
                // error text itself is not shown.
                if (!collapsedState) {
                    FrontPageRetryAlert(
                        modifier = Modifier
                            .padding(
                                horizontal = WarpTheme.dimensions.space2,
                                vertical = WarpTheme.dimensions.space1
                            ),
                        type = WarpAlertType.Warning,
                        title = stringResource(DnaR.string.generic_error),
                        message = stringResource(R.string.frontpage_market_error),
                        buttonLabel = stringResource(DnaR.string.try_again),
                        onButtonClick = { onUiEvent(UiEvent(action = FrontPageAction.MarketGridRetry)) },
                    )
                }
            }

            // The mapper produces Hidden for I/O errors, so those leave only the empty surface.
            MarketGridViewState.Hidden -> {}
            is MarketGridViewState.Success ->
                MarketGridNormal(
                    markets = state.markets.toPersistentList(),
                    collapsed = collapsedState,
                    onUiEvent = onUiEvent,
                    wrapper = wrapper,
                )
        }
    }
}

@ExperimentalLayoutApi
@Composable
fun MarketGridNormal(
    markets: PersistentList<Market>,
    collapsed: Boolean,
    onUiEvent: (UiEvent) -> Unit,
    wrapper: NmpLogWrapper? = GlobalContext.get().scopeRegistry.rootScope.let { rootScope ->
        remember { rootScope.get<NmpLogWrapper>() }
    }
) {
    // With at most one item per column, every item starts a new column, so the collapsed grid is a
    // single scrolling row. When expanded, items fill the resource's row count, then wrap into
    // further columns that scroll sideways.
    FlowColumn(
        modifier = Modifier
            .padding(bottom = if (collapsed) WarpDimensions.space1 else 0.dp)
            .horizontalScroll(rememberScrollState()),
        maxItemsInEachColumn =
        if (collapsed) 1 else integerResource(R.integer.frontpage_mpnb_expanded_rows)
    ) {
        // Padding for collapsed mode, will be scrollable
        if (collapsed) {
            // As the first child, this spacer takes its own column ahead of the markets.
            Spacer(Modifier.padding(start = WarpDimensions.space15))
        }
        markets.forEachIndexed { index, market ->
            val iconId = market.illustrationWarpName ?: ""
            // A missing illustration name is looked up as an empty string.
            val icon = WarpIconResources.getIconByIdentifier(iconId)
            // An unknown icon is logged here and again below as an invalid item, so a market with
            // a valid label but a bad icon produces two log entries.
            if (icon == null) wrapper?.e(
                "MarketGridNormal",
                IllegalArgumentException("received unknown icon id \"$iconId\" from backend")
            )
            val isValid = icon != null && market.label.isNotNullOrEmpty()
            if (!isValid) {
                wrapper?.e("MarketGridNormal", Exception("Invalid market item received!!"))
            }
            // Debug builds still draw invalid markets so they stay visible, while other builds
            // drop them.
            if (isValid || AppEnvironment.isDebug()) {
                // The traversal index is the market's list position, so screen readers follow list
                // order rather than the column-wise layout. Skipped items only leave gaps in these
                // indices.
                MarketButton(
                    modifier = Modifier
                        .semantics(mergeDescendants = false) {
                            @Suppress("DEPRECATION")
                            traversalIndex = index.toFloat()
                        },
                    market = market,
                    isCollapsed = collapsed,
                    onUiEvent = onUiEvent,
                )
            }
        }
    }
}
