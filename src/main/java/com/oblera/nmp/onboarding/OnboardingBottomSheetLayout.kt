/*
 * Builds the onboarding bottom sheet as one ConstraintLayout: a top bar pinned to the top, a
 * horizontal pager stretched between the top bar and the button, a page indicator sharing the
 * pager's bottom anchor, and a button at the bottom. A single PagerState feeds every child, so the
 * top bar, indicator and button label all follow the page the user has swiped to. The isLast
 * extension decides whether the button finishes the flow or advances it.
 */
package com.oblera.nmp.onboarding

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import no.fenrivex.android.track.PulseVerticalHelper
import com.google.accompanist.pager.PagerState

@Composable
fun OnboardingBottomSheetLayout(
    modifier: Modifier = Modifier,
    state: OnboardingState,
    pagerHeightDimension: Dimension = Dimension.fillToConstraints,
    pagerState: PagerState,
    onClose: () -> Unit,
    onBack: () -> Unit,
    onNext: () -> Unit,
    onViewPage: (PulseVerticalHelper.Vertical, Int, String) -> Unit,
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
    ) {
        val (topBar, pager, indicator, button) = createRefs()

        OnboardingTopBar(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .constrainAs(topBar) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            onboardingState = state,
            pagerState = pagerState,
            onBack = onBack,
            onClose = onClose
        )

        OnboardingHorizontalPager(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .constrainAs(pager) {
                    top.linkTo(topBar.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(button.top)
                    // With the default fillToConstraints, the pager takes exactly the gap between
                    // the top bar's bottom and the button's top.
                    height = pagerHeightDimension
                },
            items = state.items,
            pagerState = pagerState,
            onViewPage = onViewPage
        )

        OnboardingPagerIndicator(
            modifier = Modifier.constrainAs(indicator) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(button.top)
            },
            pagerState = pagerState,
            pageCount = state.items.size
        )

        // Keyed on isLast, so the label is recomputed only when the pager enters or leaves its
        // final page.
        val buttonLabel = remember(pagerState.isLast()) {
            if (pagerState.isLast()) {
                state.doneLabel
            } else {
                state.continueLabel
            }
        }

        // The last page closes the sheet, every other page advances the pager
        OnboardingButton(ref = button, textRes = buttonLabel, onClick = {
            if (pagerState.isLast()) {
                onClose()
            } else {
                onNext()
            }
        })
    }
}

fun PagerState.isLast(): Boolean {
    // With pageCount 3, this is true only on page 2; with pageCount 0 it compares against -1 and
    // is never true.
    return currentPage == pageCount - 1
}
