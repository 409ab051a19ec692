package no.fenrivex.androidutils.ui

import android.content.Context

/**
 * Unit conversions for view sizes.
 */
object Convert {
    /** [dp] in whole pixels on this screen, rounded to the nearest pixel. */
    @JvmStatic
    fun dpToPixels(context: Context, dp: Int): Int = dpToPixels(context, dp.toFloat())

    @JvmStatic
    fun dpToPixels(context: Context, dp: Float): Int =
        Math.round(dp * context.resources.displayMetrics.density)
}
