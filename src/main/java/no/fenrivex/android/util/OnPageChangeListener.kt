package no.fenrivex.android.util

import androidx.viewpager.widget.ViewPager

/**
 * A page change listener that only reports the newly selected page.
 */
class OnPageChangeListener(
    private val onPageSelected: (position: Int) -> Unit,
) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        onPageSelected.invoke(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
