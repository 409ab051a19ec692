/*
 * Preloads banner ads for search results: once the first results arrive it preloads the first
 * banner cell, and while the user scrolls down it preloads banners just past the visible range.
 * The scroll listener is attached in the constructor. Both paths share lastPreload, so each banner
 * position reaches the pool at most once and always in ascending order.
 */
package com.oblera.nmp.recommerce.search.results

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import no.fenrivex.finnrecyclerview.FinnRecyclerView

@StabilityInferred(parameters = 0)
internal class RecommerceSearchResultBannerPreloader(
    val listView: FinnRecyclerView,
    val bannerPool: BannerPool,
    val adapter: RecommerceSearchAdapter,
    private val isSideBar: Boolean,
) {

    /**
     * Highest position preloaded so far. preload only accepts positions above it, so a banner at
     * position 0 is never preloaded.
     */
    private var lastPreload: Int = 0
    /**
     * First visible position at the last handled scroll event, and -1 before any event has been
     * handled.
     */
    private var lastCheckedPosition: Int = -1

    /**
     * Stops at the first banner it preloads, so the initial results yield at most one preloaded
     * banner.
     */
    fun onInitialResults() {
        for (position in (0 until adapter.itemCount)) {
            if (preload(position)) {
                break
            }
        }
    }

    private fun preload(position: Int): Boolean {
        // view type 2 is a banner cell
        if (adapter.itemCount > position && position > lastPreload && adapter.getItemViewType(
                position
            ) == 2
        ) {
            adapter.getItem(position).let {
                val bannerCell = it as BannerCell
                bannerPool.preload(position, bannerCell.advertisingData)
                lastPreload = position
                return true
            }
        } else {
            return false
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Skips flings and repeated events that report the same first visible item, so the
            // range is checked once per change of the first visible item.
            if (listView.scrollState == RecyclerView.SCROLL_STATE_SETTLING) return
            if (lastCheckedPosition == listView.firstVisiblePosition) return

            lastCheckedPosition = listView.firstVisiblePosition

            if (dy > 0) { // scrolling down
                val lastVisiblePosition: Int = listView.lastVisiblePosition
                // Checks six positions ahead inclusively; for example, last visible 10 checks 10
                // through 15, and any banners there are preloaded in order.
                for (i in lastVisiblePosition..lastVisiblePosition + 5) {
                    preload(i)
                }
            }
        }
    }

    init {
        listView.addOnScrollListener(scrollListener)
    }
}
