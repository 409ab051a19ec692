package com.oblera.nmp.foundation.advertising.banners.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData
import kotlin.math.max
import kotlin.math.min

/**
 * Scroll listener that asks bannerPool to preload positions up to nextItemsCount items past the
 * visible edge, in the direction of the scroll.
 */
class RecyclerViewBannerPreloader(
    private val bannerPool: BannerPool,
    private val nextItemsCount: Int = DEFAULT_LOOK_AHEAD_ITEMS_COUNT,
    private val getItemAtPosition: (Int) -> AdvertisingData?,
    private val getItemCount: () -> Int,
) : RecyclerView.OnScrollListener() {

    /**
     * Edge position last used for preloading. Repeated scroll events at the same edge return
     * early. One field serves both directions.
     */
    private var lastCheckedPosition = RecyclerView.NO_POSITION

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Return if there was no scroll
        if (dy == 0) return

        val (first, last) = recyclerView.getFirstAndLastVisiblePosition()
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
            // Nothing is shown
            return
        }

        // Skip preloading while the list is settling
        if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_SETTLING) return

        if (dy > 0) {
            // Scrolling down/forward
            if (lastCheckedPosition == last) return
            lastCheckedPosition = last
            // Clamped to the last index. For example, last=10, nextItemsCount=25 and 20 items
            // gives positions 10..19.
            val end = min(last + nextItemsCount, getItemCount() - 1)
            for (i in last..end) {
                preload(i)
            }
        }
        if (dy < 0) {
            // Scrolling up/backward
            if (lastCheckedPosition == first) return
            lastCheckedPosition = first
            // Clamped to 0. For example, first=5 gives positions 0..5.
            val start = max(first - nextItemsCount, 0)
            for (i in start..first) {
                preload(i)
            }
        }
    }

    // The initial preloading happens in onScrolled
    // It won't happen until the user first scrolls the list
    // So we have to do it ourselves
    fun load(recyclerView: RecyclerView) {
        // Visible positions are only valid once layout has finished and none is pending.
        if (recyclerView.isLaidOut && !recyclerView.isLayoutRequested) {
            // The RecyclerView is laid out, we can do the work now
            lastCheckedPosition = RecyclerView.NO_POSITION
            val (first, last) = recyclerView.getFirstAndLastVisiblePosition()
            if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
                // Nothing is shown
                return
            }
            // The first load preloads in both directions around the visible range.
            lastCheckedPosition = first
            val start = max(first - nextItemsCount, 0)
            val end = min(last + nextItemsCount, getItemCount() - 1)
            for (i in start..end) {
                preload(i)
            }
        } else {
            // The RecyclerView is not laid out yet
            // In this case we need to wait for layout change event to preload banners
            recyclerView.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed first so this runs only on the first layout change after load.
                        v.removeOnLayoutChangeListener(this)

                        lastCheckedPosition = RecyclerView.NO_POSITION
                        val (first, last) = recyclerView.getFirstAndLastVisiblePosition()
                        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
                            // Nothing is shown
                            return
                        }
                        lastCheckedPosition = first
                        val start = max(first - nextItemsCount, 0)
                        val end = min(last + nextItemsCount, getItemCount() - 1)
                        for (i in start..end) {
                            preload(i)
                        }
                    }
                }
            )
        }
    }

    // Tries preloading banner item/view for the given position
    // Returns true if an attempt to preload was made
    // Returns false if nothing was done
    fun preload(position: Int): Boolean {
        // Out-of-range positions and positions whose item is null are skipped and return false.
        if (position >= getItemCount()) return false
        if (position < 0) return false
        val itemAtPosition = getItemAtPosition(position) ?: return false
        bannerPool.preload(position, itemAtPosition)
        return true
    }

    companion object {
        /**
         * Default number of positions preloaded beyond the visible edge.
         */
        private const val DEFAULT_LOOK_AHEAD_ITEMS_COUNT = 25
    }
}
