package com.oblera.nmp.realestate.search.resultpage

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.oblera.nmp.foundation.advertising.banners.ui.BannerPool
import com.oblera.nmp.foundation.search.searchresults.BannerCell
import no.fenrivex.finnrecyclerview.FinnRecyclerView

/**
 * A preloader of banners to stay slightly before the scrolling banners.
 * It also takes care of preloading the first banner when first coming into view.
 */
@StabilityInferred(parameters = 0)
class RealEstateSearchResultBannerPreloader(
    val listView: FinnRecyclerView,
    val bannerPool: BannerPool,
    val adapter: RealEstateSearchAdapter,
    private val isSideBar: Boolean
) {
    /**
     * Starts at -1 so the first scroll callback is never skipped as a repeat.
     */
    private var lastCheckedPosition = -1
    /**
     * Only positions after this are preloaded, and it only grows, so each banner is preloaded at
     * most once.
     */
    private var lastPreload = 0

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            // When scrolling slowly sometimes we get multiple onScrolled callbacks for the same scroll position
            // Bail out if that is the case.
            if (listView.scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                return
            } else if (lastCheckedPosition == listView.firstVisiblePosition) {
                return
            }

            lastCheckedPosition = listView.firstVisiblePosition

            // Limit adapter touches to when needed
            if (dy > 0) {
                var lastVisible = listView.lastVisiblePosition
                // Covers the last visible row and the next five, e.g. last visible 10 checks 10 to
                // 15.
                val globalLimit = lastVisible + 6

                while (lastVisible < globalLimit) {
                    preload(lastVisible + 0)
                    lastVisible++
                }
            }
        }
    }

    init {
        listView.addOnScrollListener(scrollListener)
    }

    /**
     * Preloads only the first banner cell in the list, as preload() returns true once it loads
     * one.
     */
    fun onInitialResults() {
        val itemCount = adapter.itemCount
        for (i in 0 until itemCount) {
            if (preload(i)) {
                break
            }
        }
    }

    private fun preload(i: Int): Boolean {
        // View type 2 is the banner cell
        if (adapter.itemCount > i && i > lastPreload
            && adapter.getItemViewType(i) == 2) {
            val item = adapter.getItem(i) as BannerCell
            bannerPool.preload(i, item.advertisingData)
            lastPreload = i
            return true
        }
        return false
    }

}
