package com.oblera.nmp.foundation.search.ui.cell

/**
 * A piece of content for our content feeds.
 *
 * A natural way of thinking about this in practice is that they're cells in RecyclerView.
 */
abstract class Cell {
    companion object {
        const val NO_AD_ID = -1L
        const val DEFAULT_AD_ID = 0L
    }

    /**
     * The ViewType identifies what type of ViewHolder should be displaying this [Cell].
     */
    abstract val viewType: Int

    /**
     * Cells not tied to an ad report NO_AD_ID; SearchQuestCell falls back to DEFAULT_AD_ID.
     */
    open val adId: Long = NO_AD_ID
}
