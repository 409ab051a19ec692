/*
 * Watches which items of a lazy list, grid or staggered grid are on screen and asks a BannerPool
 * to preload advertising for those items and a margin around them. Each public composable only
 * supplies a way to read the first and last visible index from its scroll state. The shared
 * internal composable turns that into a flow of index ranges and, on each new range, preloads
 * every item in range whose extractor returns data, passing the item's list index with it.
 */
package com.oblera.nmp.foundation.advertising.presentation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

@Composable
fun <T> PreloadVisibleBannersForLazyList(
    items: List<T>,
    scrollState: LazyListState,
    advertisingBannerPool: BannerPool,
    extractAdvertisingData: (T) -> AdvertisingData?,
    preloadRangeCount: Int = 20,
) {
    // The list's visible items are read in their reported order, so the first and last entries
    // give the range; an empty viewport yields null and nothing is preloaded.
    PreloadVisibleBannersInternal(
        items = items,
        scrollState = scrollState,
        advertisingBannerPool = advertisingBannerPool,
        extractAdvertisingData = extractAdvertisingData,
        visibleRangeProvider = { state ->
            val visibleItems = state.layoutInfo.visibleItemsInfo
            val first = visibleItems.firstOrNull()?.index
            val last = visibleItems.lastOrNull()?.index
            if (first != null && last != null) first to last else null
        },
        preloadRangeCount = preloadRangeCount,
    )
}

@Composable
fun <T> PreloadVisibleBannersForLazyGrid(
    items: List<T>,
    scrollState: LazyGridState,
    advertisingBannerPool: BannerPool,
    extractAdvertisingData: (T) -> AdvertisingData?,
    preloadRangeCount: Int = 20,
) {
    // Min and max by index are taken rather than the first and last entries, so the range does not
    // depend on the order of the visible cells.
    PreloadVisibleBannersInternal(
        items = items,
        scrollState = scrollState,
        advertisingBannerPool = advertisingBannerPool,
        extractAdvertisingData = extractAdvertisingData,
        visibleRangeProvider = { state ->
            val visibleItems = state.layoutInfo.visibleItemsInfo
            val first = visibleItems.minByOrNull { it.index }?.index
            val last = visibleItems.maxByOrNull { it.index }?.index
            if (first != null && last != null) first to last else null
        },
        preloadRangeCount = preloadRangeCount,
    )
}

@Composable
fun <T> PreloadVisibleBannersForStaggeredGrid(
    items: List<T>,
    scrollState: LazyStaggeredGridState,
    advertisingBannerPool: BannerPool,
    extractAdvertisingData: (T) -> AdvertisingData?,
    preloadRangeCount: Int = 20,
) {
    // As with the grid, the range comes from the smallest and largest visible index, whatever
    // order the lanes report their items in.
    PreloadVisibleBannersInternal(
        items = items,
        scrollState = scrollState,
        advertisingBannerPool = advertisingBannerPool,
        extractAdvertisingData = extractAdvertisingData,
        visibleRangeProvider = { state ->
            val visibleItems = state.layoutInfo.visibleItemsInfo
            val first = visibleItems.minByOrNull { it.index }?.index
            val last = visibleItems.maxByOrNull { it.index }?.index
            if (first != null && last != null) first to last else null
        },
        preloadRangeCount = preloadRangeCount,
    )
}

@Composable
internal fun <T, TScrollState> PreloadVisibleBannersInternal(
    items: List<T>,
    scrollState: TScrollState,
    advertisingBannerPool: BannerPool,
    extractAdvertisingData: (T) -> AdvertisingData?,
    visibleRangeProvider: (TScrollState) -> Pair<Int, Int>?,
    preloadRangeCount: Int = 20,
) {
    // The effect restarts, and collection begins again, when the scroll state or the item count
    // changes.
    LaunchedEffect(scrollState, items.size) {
        // The flow re-reads the layout whenever it changes, and repeated identical ranges are
        // dropped, so scrolling within the same range triggers no new preloads.
        snapshotFlow { visibleRangeProvider(scrollState) }
            .filterNotNull()
            .distinctUntilChanged()
            .collect { (firstVisibleIndex, lastVisibleIndex) ->
                // Preload banners for the visible items plus a margin on each side
                val startIndex = (firstVisibleIndex - preloadRangeCount).coerceAtLeast(0)
                // Not clamped to the list size, because getOrNull below skips indices past the
                // end.
                val endIndex = lastVisibleIndex + preloadRangeCount

                for (i in startIndex..endIndex) {
                    // Items whose extractor returns null are skipped, and overlapping ranges may
                    // call preload again for an index preloaded earlier.
                    items.getOrNull(i)?.let { item ->
                        extractAdvertisingData(item)?.let { data ->
                            advertisingBannerPool.preload(i, data)
                        }
                    }
                }
            }
    }
}
