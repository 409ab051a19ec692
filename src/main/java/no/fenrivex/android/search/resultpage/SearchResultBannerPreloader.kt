/*
 * Preloads advertising banners into a BannerPool before the user scrolls to them. The constructor
 * attaches a scroll listener to the list, and onInitialResults should be called once the adapter
 * holds data, to preload the first banner cell. On each downward scroll that is not settling and
 * that changes the first visible position, six positions from the last visible one are checked.
 * lastPreload only grows, so preloading moves forward and skips positions at or below it.
 */
package no.fenrivex.android.search.resultpage

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import no.fenrivex.android.search.searchresults.BannerCell
import no.fenrivex.finnrecyclerview.FinnRecyclerView

@StabilityInferred(parameters = 0)
class SearchResultBannerPreloader(
    val listView: FinnRecyclerView,
    val bannerPool: BannerPool,
    val adapter: SearchAdapter,
    private val isSideBar: Boolean
) {
    /**
     * Highest position given to the pool so far; a preload needs a strictly larger position.
     */
    private var lastPreload = 0
    /**
     * Starts at -1 so the first scroll event is always checked.
     */
    private var lastCheckedPosition = -1

    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Events during a fling's settling phase are skipped.
            if (listView.scrollState == RecyclerView.SCROLL_STATE_SETTLING) return
            // Rechecks only when the first visible item has changed.
            if (lastCheckedPosition == listView.firstVisiblePosition) return
            lastCheckedPosition = listView.firstVisiblePosition
            if (dy > 0) {
                var pos = listView.lastVisiblePosition
                // With last visible position 10, positions 10 through 15 are checked.
                val end = pos + 6
                while (pos < end) {
                    preload(pos)
                    pos++
                }
            }
        }
    }

    init {
        listView.addOnScrollListener(scrollListener)
    }

    fun onInitialResults() {
        // Stops at the first banner cell that gets preloaded.
        for (i in 0 until adapter.itemCount) {
            val result = preload(i)
            if (result) {
                break
            }
        }
    }

    /**
     * Returns true only when the position is within the adapter, beyond lastPreload and a banner
     * cell.
     */
    private fun preload(position: Int): Boolean {
        // View type 2 holds a banner cell
        if (adapter.itemCount > position && position > lastPreload && adapter.getItemViewType(position) == 2) {
            val item = adapter.getItem(position) as BannerCell
            bannerPool.preload(position, item.advertisingData)
            lastPreload = position
            return true
        }
        return false
    }
}
