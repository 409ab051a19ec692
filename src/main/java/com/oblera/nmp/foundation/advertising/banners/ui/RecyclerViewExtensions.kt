/*
 * Gives the first and last visible adapter positions, or NO_POSITION for both when the layout
 * manager is missing or of an unhandled type.
 */
package com.oblera.nmp.foundation.advertising.banners.ui

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

internal fun RecyclerView.getFirstAndLastVisiblePosition(): Pair<Int, Int> {
    val lm = layoutManager ?: return RecyclerView.NO_POSITION to RecyclerView.NO_POSITION
    return when {
        lm is LinearLayoutManager || lm is GridLayoutManager -> {
            lm as LinearLayoutManager
            lm.findFirstVisibleItemPosition() to lm.findLastVisibleItemPosition()
        }
        // Each staggered span reports its own positions, so the range runs from the smallest first
        // to the largest last, e.g. firsts [3, 4] and lasts [7, 9] give 3 to 9.
        lm is StaggeredGridLayoutManager -> {
            val first: IntArray? = lm.findFirstVisibleItemPositions(null)
            val last: IntArray? = lm.findLastVisibleItemPositions(null)
            (first!!.minOrNull() ?: RecyclerView.NO_POSITION) to (last!!.maxOrNull() ?: RecyclerView.NO_POSITION)
        }
        else -> {
            RecyclerView.NO_POSITION to RecyclerView.NO_POSITION
        }
    }
}
