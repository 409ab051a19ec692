package no.fenrivex.android.screen

/**
 * A fragment that scrolls to its top when its bottom bar tab is selected again.
 */
interface ScrollableFragment {
    fun scrollToTop()
}
