/*
 * Animates the pager one page back, to the current page minus one.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import com.google.accompanist.pager.PagerState

internal suspend fun scrollToPreviousPage(pagerState: PagerState) {
    val previousPage = pagerState.currentPage - 1
    pagerState.animateScrollToPage(previousPage)
}
