/*
 * Reads the bottom bar height from a dimension resource in pixels, truncated to a whole number.
 */
package com.oblera.nmp.foundation.search.resultpage

import android.content.Context

class NmpResultPageBottomBarSizeProvider : ResultPageBottomBarSizeProvider {
    override fun getBottomBarHeight(context: Context) = context.run {
        context.resources.getDimension(no.fenrivex.dna.R.dimen.bottom_bar_height).toInt()
    }
}
