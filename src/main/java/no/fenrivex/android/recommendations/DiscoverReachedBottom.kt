package no.fenrivex.android.recommendations

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

/*
 * The grid forms of LazyListState.reachedBottom: true when the last visible item is within
 * buffer items of the end of the list.
 */

internal fun LazyGridState.reachedBottom(buffer: Int = 1): Boolean {
    val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
    return lastVisibleItem?.index != 0 && lastVisibleItem?.index == layoutInfo.totalItemsCount - buffer
}

internal fun reachedBottom(state: LazyStaggeredGridState, buffer: Int = 1): Boolean {
    val lastVisibleItem = state.layoutInfo.visibleItemsInfo.lastOrNull()
    return lastVisibleItem?.index != 0 && lastVisibleItem?.index == state.layoutInfo.totalItemsCount - buffer
}
