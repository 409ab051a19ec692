/*
 * Shows the result cells as a horizontal pager and reports page changes and taps back through
 * callbacks. The current page is read from the shared PagerState inside a LaunchedEffect. Nothing
 * is drawn while cells is null.
 */
package com.oblera.nmp.foundation.search.map

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.oblera.nmp.foundation.search.ui.cell.Cell
import theme.FinnTheme

@OptIn(ExperimentalPagerApi::class)
@Composable
internal fun MapResultPager(
    resultItemContentProvider: MapResultItemContentProvider,
    cells: List<Cell>?,
    pagerState: PagerState,
    onPageChanged: (Int) -> Unit,
    onClick: (Long) -> Unit
) {
    // The effect is keyed on the callback, so passing a new onPageChanged instance cancels and
    // restarts the collection; snapshotFlow emits the current page first, then only distinct
    // changes.
    LaunchedEffect(onPageChanged) {
        snapshotFlow { pagerState.currentPage }.collect {
            onPageChanged(it)
        }
    }

    cells?.let {
        // More than one cell uses the medium-large horizontal padding; zero or one cell uses the
        // small one. An empty list gives count 0, so no pages are drawn.
        val contentPadding =
            if (cells.size > 1) {
                PaddingValues(horizontal = FinnTheme.dimensions.paddingMediumLarge)
            } else PaddingValues(horizontal = FinnTheme.dimensions.paddingSmall)
        // A tap on a page sends the adId of the cell shown on that page.
        HorizontalPager(
            count = cells.size,
            state = pagerState,
            reverseLayout = false,
            itemSpacing = 8.dp,
            contentPadding = contentPadding
        ) { page ->
            resultItemContentProvider.GetMapLayout(cells[page]) { onClick(cells[page].adId) }
        }
    }
}
