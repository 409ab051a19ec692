package no.fenrivex.adinput.product.publishchoice.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

private const val PEEK_FACTOR = 0.1

/**
 * View pager that shows parts of the surrounding pages around the center one.
 * Both sides are padded with [PEEK_FACTOR] of the screen width, and the offscreen page limit
 * is set to `3` so the current, previous and next pages are all instantiated.
 */
class PeekingViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    init {
        // The padding uses the full screen width, not this view's width. Example: 1080 px × 0.1 =
        // 108 px on each side.
        with((Resources.getSystem().displayMetrics.widthPixels * PEEK_FACTOR).toInt()) {
            setPadding(this, 0, this, 0)
        }
        // Without these, pages next to the current one would be clipped at the padding and not
        // peek in.
        clipChildren = false
        clipToPadding = false
        overScrollMode = OVER_SCROLL_NEVER
        offscreenPageLimit = 3
    }
}
