/*
 * Shows the onboarding pages in a modal bottom sheet and reports page views and closing through
 * the given callbacks. The sheet height is summed from fixed section heights plus title and body
 * heights measured for the longest texts, so the sheet can hold the tallest page. A modal sheet
 * state controls visibility, and a pager state tracks the current page. Back, next and close
 * actions from the layout run on a composition-scoped coroutine scope. Closing is reported from
 * the close action, from a dismiss request, and from a flow watch that fires when the sheet
 * settles at Hidden.
 */
package com.oblera.nmp.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.Dimension

import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState

import kotlinx.coroutines.launch

import no.fenrivex.android.track.PulseVerticalHelper

import theme.FinnTheme

@Composable
internal fun OnboardingBottomSheetContainer(
    state: OnboardingState,
    onClosed: (vertical: PulseVerticalHelper.Vertical, pagerHeader: String) -> Unit,
    onViewPage: (vertical: PulseVerticalHelper.Vertical, itemPosition: Int, pagerHeader: String) -> Unit,
) {
    FinnTheme {

        // determine the pager text height from the items with the longest body and title texts
        val longestBody = state.items.map { stringResource(it.body) }.maxBy { it.length }
        val longestTitle = state.items.map { stringResource(it.title) }.maxBy { it.length }

        val topHeight = OnboardingTopSizes.totalHeight
        // Length in characters stands in for rendered height here: the string with the most
        // characters is the one measured for the title and body slots.
        val maxContentHeight = OnboardingPagerSizes.totalHeightWithoutText +
                OnboardingPagerSizes.rememberTitleHeight(longestTitle) +
                OnboardingPagerSizes.rememberBodyHeight(longestBody)

        // determine the total sheet height
        val totalSheetMaxHeight = topHeight + maxContentHeight +
                OnboardingIndicatorSizes.totalHeight + OnboardingButtonSizes.totalHeight


        // Skipping the partially expanded state makes the sheet go straight to Expanded, which is
        // the state the tracking check below waits for.
        val modalBottomSheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
        )

        val sheetState = remember(modalBottomSheetState.currentValue, modalBottomSheetState.targetValue) {
            // Reading both values inside snapshotFlow makes it emit a new pair whenever either the
            // settled or the target value changes.
            snapshotFlow { modalBottomSheetState.currentValue to modalBottomSheetState.targetValue }
        }

        val pulseOnboardingScreenName = stringResource(state.items[0].title)

        // tracking when modal is dismissed by outside click, tap etc.; only reported once the sheet
        // is fully hidden
        if (modalBottomSheetState.currentValue == SheetValue.Expanded) {
            // Keyed on Unit, so collection starts once when this branch enters composition and is
            // cancelled if the branch leaves it.
            LaunchedEffect(Unit) {
                sheetState.collect { (currentState, targetState) ->
                    if (currentState == SheetValue.Hidden && targetState == SheetValue.Hidden) {
                        // This path always reports the first item's vertical and title, whichever
                        // page is showing.
                        onClosed.invoke(state.items[0].vertical, pulseOnboardingScreenName)
                    }
                }
            }
        }

        val pagerState: PagerState = rememberPagerState()
        val scope = rememberCoroutineScope()
        // Read during composition, so it follows currentPage and the dismiss and close callbacks
        // report the page that is showing.
        val pulseOnboardingPageName = stringResource(state.items[pagerState.currentPage].title)
        ModalBottomSheet(
            modifier = Modifier,
            onDismissRequest = {
                onClosed.invoke(state.items[pagerState.currentPage].vertical, pulseOnboardingPageName)
            },
            sheetState = modalBottomSheetState,
            containerColor = FinnTheme.warpColors.background.default,
            contentColor = FinnTheme.warpColors.background.default,
            shape = RoundedCornerShape(
                topStart = FinnTheme.dimensions.cornerMedium,
                topEnd = FinnTheme.dimensions.cornerMedium
            ),
            dragHandle = {},
            content = {
                OnboardingBottomSheetLayout(
                    modifier = Modifier
                        .height(totalSheetMaxHeight)
                        .background(FinnTheme.warpColors.background.default)
                        .navigationBarsPadding(),
                    state = state,
                    pagerHeightDimension = Dimension.fillToConstraints,
                    pagerState = pagerState,
                    onClose = {
                        scope.launch {
                            // hide() suspends until the animation ends, but onClosed below runs
                            // right away without waiting for it.
                            modalBottomSheetState.hide()
                        }
                        onClosed.invoke(state.items[pagerState.currentPage].vertical, pulseOnboardingPageName)
                    },
                    onBack = {
                        scope.launch {
                            // currentPage is read when the coroutine runs, so from page 2 this
                            // animates to page 1.
                            val newIndex = pagerState.currentPage - 1
                            pagerState.animateScrollToPage(newIndex)
                        }
                    },
                    onNext = {
                        scope.launch {
                            val newIndex = pagerState.currentPage + 1
                            // Same pattern going forward: from page 0 this animates to page 1.
                            pagerState.animateScrollToPage(newIndex)
                        }
                    },
                    onViewPage = onViewPage
                )
            },
        )
    }
}
