/*
 * Adapts RecyclerView scroll callbacks to the AbsListView-style calls that Glide's ListPreloader
 * expects. Scroll states are mapped to their AbsListView equivalents. Each scroll works out the
 * first visible position and a visible span from a linear or staggered layout manager. It passes
 * them on only when they or the adapter's item count differ from the last values it forwarded.
 */
package no.fenrivex.android.sdk

import android.widget.AbsListView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.ListPreloader

class RecyclerViewPreloader(
    private val preLoader: ListPreloader<UrlResolver>
) : RecyclerView.OnScrollListener() {
    /**
     * Starting at -1 makes the first scroll always forward, since an item count is never negative.
     */
    private var lastFirstVisible = -1
    private var lastVisibleCount = -1
    private var lastItemCount = -1

    /**
     * Reused to avoid allocating on every scroll. Grown when the layout manager has more than
     * five spans.
     */
    var positions: IntArray = IntArray(5)

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val glideState = when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> AbsListView.OnScrollListener.SCROLL_STATE_IDLE
            RecyclerView.SCROLL_STATE_DRAGGING -> AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
            RecyclerView.SCROLL_STATE_SETTLING -> AbsListView.OnScrollListener.SCROLL_STATE_FLING
            else -> Integer.MIN_VALUE
        }
        // A null view is passed because there is no AbsListView to give.
        preLoader.onScrollStateChanged(null, glideState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager

        val isStaggeredLayout = layoutManager is StaggeredGridLayoutManager
        // The array must hold at least spanCount entries; it grows but never shrinks.
        if (layoutManager is StaggeredGridLayoutManager && positions.size < layoutManager.spanCount) {
            positions = IntArray(layoutManager.spanCount)
        }

        val firstVisible: Int = when {
            isStaggeredLayout -> (layoutManager as StaggeredGridLayoutManager).findFirstVisibleItemPositions(
                positions
            )[0]
            layoutManager is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
            else -> RecyclerView.NO_POSITION
        }
        // The difference between the first and last visible positions: first 10 and last 14 give
        // 4, which is forwarded as the visible count.
        val lastVisible: Int = when {
            isStaggeredLayout -> {
                // A bare smart-cast statement, so the calls below see StaggeredGridLayoutManager.
                layoutManager as StaggeredGridLayoutManager
                // Passes the distance to the last visible position of the last span.
                Math.abs(
                    firstVisible - layoutManager.findLastVisibleItemPositions(positions)[
                        layoutManager.spanCount - 1
                    ]
                )
            }
            layoutManager is LinearLayoutManager -> Math.abs(
                firstVisible - layoutManager.findLastVisibleItemPosition()
            )
            else -> 0
        }
        // With no adapter, nothing is forwarded and the cached values stay as they were.
        if (recyclerView.adapter != null) {
            // Only trigger an update if first, last or count changed in order to avoid trigger
            // on every small scroll
            val hasUpdate = firstVisible != lastFirstVisible ||
                lastVisible != lastVisibleCount ||
                recyclerView.adapter!!.itemCount != lastItemCount
            if (hasUpdate) {
                preLoader.onScroll(
                    null,
                    firstVisible,
                    lastVisible,
                    recyclerView.adapter!!.itemCount
                )

                // Stored only after forwarding, so the next scroll is compared with what the
                // preloader last received.
                lastFirstVisible = firstVisible
                lastVisibleCount = lastVisible
                lastItemCount = recyclerView.adapter!!.itemCount
            }
        }
    }
}
