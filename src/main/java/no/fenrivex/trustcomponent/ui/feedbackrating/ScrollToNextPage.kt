package no.fenrivex.trustcomponent.ui.feedbackrating

import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.delay

internal suspend fun scrollToNextPage(pagerState: PagerState) {
    delay(300) // Short pause before animating to the next page
    // currentPage is read after the delay, so a page change during the pause moves the target.
    val nextPage = pagerState.currentPage + 1
    pagerState.animateScrollToPage(nextPage)
}
