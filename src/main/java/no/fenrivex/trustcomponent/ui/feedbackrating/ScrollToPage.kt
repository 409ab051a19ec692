/*
 * Animates the pager to the given page index without any delay.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import com.google.accompanist.pager.PagerState

internal suspend fun scrollToPage(pagerState: PagerState, index: Int) {
    pagerState.animateScrollToPage(index)
}
