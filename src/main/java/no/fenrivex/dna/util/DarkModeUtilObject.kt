package no.fenrivex.dna.util

import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import no.fenrivex.dna.R

/**
 * The colour helpers of DarkModeUtil.kt, for callers that name them through DarkModeUtil.
 */
object DarkModeUtil {
    @Suppress("DEPRECATION")
    @JvmStatic
    @ColorInt
    fun adjustLegacyBackgroundColor(context: Context, @ColorInt color: Int): Int =
        context.adjustLegacyBackgroundColor(color)
}

/** Gives [view] the theme's primary (default) background colour. */
fun usePrimaryBackground(view: View) {
    view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.legacy_support_warp_background_default))
}
