/*
 * Shows search result cells in a horizontal pager and reports page changes to the caller. Each
 * page renders its cell and passes that cell's adId to onClick when tapped.
 */
package no.fenrivex.android.search.map

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import no.fenrivex.android.search.searchresults.ObjectListUtils
import no.fenrivex.searchui.cell.Cell
import theme.FinnTheme

@OptIn(ExperimentalPagerApi::class)
@Composable
fun MapResultPager(
    cells: List<Cell>?,
    text: String?,
    pagerState: PagerState,
    onPageChanged: (Int) -> Unit,
    onClick: (adId: Long) -> Unit
) {
    LaunchedEffect(onPageChanged) {
        // Emits currentPage each time it changes. The effect restarts whenever a new onPageChanged
        // lambda is passed in.
        snapshotFlow { pagerState.currentPage }.collect { onPageChanged.invoke(it) }
    }
    // When cells is null no pager is drawn, but page changes are still collected.
    if (cells != null) {
        HorizontalPager(
            count = cells.size,
            state = pagerState,
            itemSpacing = 8.dp,
            contentPadding = if (cells.size > 1) {
                PaddingValues(horizontal = FinnTheme.dimensions.paddingMediumLarge)
            } else {
                PaddingValues(horizontal = FinnTheme.dimensions.paddingSmall)
            }
        ) { page ->
            val cell = cells[page]
            ObjectListUtils.ResultComposableForMapPager(
                data = cell
            ) {
                onClick(cell.adId)
            }
        }
    }
}
