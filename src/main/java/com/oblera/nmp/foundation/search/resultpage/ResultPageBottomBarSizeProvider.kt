package com.oblera.nmp.foundation.search.resultpage

import android.content.Context

/**
 * Provides the height of the bottom bar shown below the result page.
 */
interface ResultPageBottomBarSizeProvider {
    /**
     * Returns the height in whole pixels.
     */
    fun getBottomBarHeight(context: Context): Int
}
