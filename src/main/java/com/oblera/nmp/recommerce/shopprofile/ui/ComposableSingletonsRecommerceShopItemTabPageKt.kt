/*
 * Supplies composable lambdas that render the item tab's loading, error and empty state views, and
 * a two-column staggered grid of sample seller items. The state lambdas take a
 * LazyStaggeredGridItemScope receiver, so they can only be invoked as item content inside a
 * staggered grid.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.talvimex.state.State
import com.talvimex.state.view.EmptyStateView
import com.talvimex.state.view.ErrorStateView
import com.talvimex.state.view.LoadingStateView
import no.fenrivex.dna.R as DnaR
import no.fenrivex.styles.R as StylesR

internal val loadingStatePreview: @Composable LazyStaggeredGridItemScope.() -> Unit = {
    LoadingStateView()
}

internal val errorStatePreview: @Composable LazyStaggeredGridItemScope.() -> Unit = {
    ErrorStateView()
}

/**
 * Subtitle and body are passed as empty strings, so only the icon and the localized title carry
 * content.
 */
internal val emptyStatePreview: @Composable LazyStaggeredGridItemScope.() -> Unit = {
    EmptyStateView(
        painter = painterResource(StylesR.drawable.ic_empty_state_search),
        title = stringResource(DnaR.string.no_results_found),
        subtitle = "",
        body = "",
    )
}

/**
 * Fixed(2) gives exactly two columns, whatever the screen width.
 */
internal val gridPreview: @Composable () -> Unit = {
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2),
    ) {
        // This call sits inside the grid's content block, so it adds its entries to this grid. It
        // gets a Success state with sample items and the Grid display. The sort options are empty,
        // yet a selected sort label is still given, and every callback does nothing.
        sellersItems(
            sortOptions = emptyList(),
            selectedDisplayOption = DisplayOption.Grid,
            selectedSortOption = "Newest first",
            clickGoToAllItems = {},
            sortOptionSelected = {},
            displayOptionChanged = {},
            sellersItems = State.Success(previewSellersItems()),
        )
    }
}
