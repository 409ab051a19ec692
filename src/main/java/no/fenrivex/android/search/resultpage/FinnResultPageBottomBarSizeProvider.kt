/*
 * Reports the bottom bar height as the theme's action bar size, resolved to a dimension and
 * truncated to whole pixels.
 */
package no.fenrivex.android.search.resultpage

import android.content.Context

import androidx.appcompat.R
import no.fenrivex.androidutils.ui.getResourceId

class FinnResultPageBottomBarSizeProvider : ResultPageBottomBarSizeProvider {
    override fun getBottomBarHeight(context: Context) = context.run {
        theme.getResourceId(R.attr.actionBarSize)
            .let(context.resources::getDimension).toInt()
    }
}
