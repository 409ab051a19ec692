/*
 * Tells whether a lazy list is showing its first item or its last one.
 */
package no.fenrivex.ui.components.compose.util

import androidx.compose.foundation.lazy.LazyListState

fun LazyListState.isFirstItemVisible(): Boolean {
    // A list with nothing laid out counts as showing its first item.
    return layoutInfo.visibleItemsInfo.firstOrNull()?.index == 0 || layoutInfo.visibleItemsInfo.isEmpty()
}

fun LazyListState.isLastItemVisible(total: Int): Boolean {
    // With nothing visible the index falls back to -1, so a total of 0 returns true.
    return (layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1) == total - 1
}
