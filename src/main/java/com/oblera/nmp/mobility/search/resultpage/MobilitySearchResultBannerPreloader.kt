/*
 * Preloads banner ads ahead of the user in a mobility search list. Construction attaches a scroll
 * listener, onInitialResults preloads the first qualifying banner, and each downward scroll checks
 * the next six rows. Both paths share lastPreload, so a position is preloaded at most once and
 * only positions above the highest one already done qualify.
 */
package com.oblera.nmp.mobility.search.resultpage

import androidx.recyclerview.widget.RecyclerView

import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.search.searchresults.BannerCell

import no.fenrivex.finnrecyclerview.FinnRecyclerView

class MobilitySearchResultBannerPreloader(
    val listView: FinnRecyclerView,
    val bannerPool: BannerPool,
    val adapter: MobilitySearchAdapter,
    private val isSideBar: Boolean
) {

    private var lastPreload = 0
    /**
     * Starts at -1 so the first scroll event always passes the changed-row check.
     */
    private var lastCheckedPosition = -1

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Skips settling flings and repeated events for the same first visible row, so one
            // pass runs per row change.
            if (listView.scrollState != RecyclerView.SCROLL_STATE_SETTLING &&
                lastCheckedPosition != listView.firstVisiblePosition
            ) {
                lastCheckedPosition = listView.firstVisiblePosition
                if (dy > 0) {
                    // Checks six positions from the last visible row, e.g. last visible 10 checks
                    // 10 through 15.
                    var i = listView.lastVisiblePosition
                    val to = i + 6
                    while (i < to) {
                        preload(i)
                        i++
                    }
                }
            }
        }
    }

    init {
        listView.addOnScrollListener(scrollListener)
    }

    fun onInitialResults() {
        var i = 0
        val to = adapter.itemCount
        while (i < to) {
            if (preload(i)) break
            i++
        }
    }

    /**
     * Returns true only when it preloaded; position must be inside the adapter, above lastPreload
     * (0 at start, so position 0 never qualifies) and of view type 2.
     */
    private fun preload(position: Int): Boolean {
        // view type 2 is a banner cell
        if (adapter.itemCount > position && position > lastPreload &&
            adapter.getItemViewType(position) == 2
        ) {
            val item = adapter.getItem(position) as BannerCell
            bannerPool.preload(position, item.advertisingData)
            lastPreload = position
            return true
        }
        return false
    }
}
