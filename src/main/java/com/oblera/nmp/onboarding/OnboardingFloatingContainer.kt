/*
 * Shows the onboarding pages held in OnboardingPages.onboardingState, as a centred fading dialog
 * on tablets and as a bottom sheet otherwise. Both paths send page views and closes to the
 * tracker, and on close they empty and hide the host container. The floating variant keeps a pager
 * state and a visibility transition state. Closing from the layout fades out first and then calls
 * onClosed, while a back press or an outside tap calls onClosed at once without the fade.
 */
package com.oblera.nmp.onboarding

import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.Dimension
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.PulseVerticalHelper
import theme.FinnTheme

@Composable
fun OnboardingDialog(container: ViewGroup, tracker: OnBoardingTracker) {
    val state = OnboardingPages.onboardingState
    // With no onboarding state there is nothing to show, so the container is left untouched.
    if (state == null) return

    // Both branches use the same close handler, so the tracker call and the hiding of the
    // container behave the same on every form factor.
    if (AppEnvironment.isTablet()) {
        OnboardingFloatingContainer(
            state,
            onClosed = { vertical, pageTitle ->
                tracker.trackCloseOnBoarding(vertical, pageTitle)
                container.removeAllViews()
                container.visibility = View.GONE
            },
            onViewPage = tracker::trackOnBoardingViewPage,
        )
    } else {
        OnboardingBottomSheetContainer(
            state,
            onClosed = { vertical, pageTitle ->
                tracker.trackCloseOnBoarding(vertical, pageTitle)
                container.removeAllViews()
                container.visibility = View.GONE
            },
            onViewPage = tracker::trackOnBoardingViewPage,
        )
    }
}

@Composable
fun OnboardingFloatingContainer(
    state: OnboardingState,
    onClosed: (vertical: PulseVerticalHelper.Vertical, pageTitle: String) -> Unit,
    onViewPage: (vertical: PulseVerticalHelper.Vertical, index: Int, pageTitle: String) -> Unit,
) {
    // The pager starts on page 0, and its currentPage indexes state.items for both the title and
    // the vertical, so the item list must not be empty.
    val pagerState = rememberPagerState(0)
    val coroutineScope = rememberCoroutineScope()

    // The title is read again on each recomposition for the current page, so the close callbacks
    // get the title of the page shown at that moment.
    val currentPageTitle = stringResource(state.items[pagerState.currentPage].title)
    // The state starts hidden and is then set visible during composition, so AnimatedVisibility
    // plays the 200 ms fade-in on first display instead of appearing at once.
    val animatedVisibleState = remember { MutableTransitionState(false) }
    animatedVisibleState.targetState = true

    FinnTheme() {
        // A dismiss request skips the fade-out and reports the current page straight away.
        Dialog(
            onDismissRequest = { onClosed(state.items[pagerState.currentPage].vertical, currentPageTitle) },
            properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true),
        ) {
            androidx.compose.animation.AnimatedVisibility(
                visibleState = animatedVisibleState,
                enter = fadeIn(animationSpec = tween(200)),
                exit = fadeOut(animationSpec = tween(200))
            ) {
                val bottomSheetModifier = Modifier
                    .wrapContentHeight().fillMaxWidth()
                    .background(
                        FinnTheme.warpColors.background.default,
                        RoundedCornerShape(FinnTheme.dimensions.cornerMedium),
                    )

                // The pager height wraps its content. Back and next scroll one page from
                // currentPage, so on page 2 a back press animates to page 1.
                OnboardingBottomSheetLayout(
                    modifier = bottomSheetModifier,
                    state = state,
                    pagerHeightDimension = Dimension.preferredWrapContent,
                    pagerState = pagerState,
                    onClose = {
                        coroutineScope.launch {
                            // Setting the target to hidden starts the 200 ms fadeOut declared on
                            // the AnimatedVisibility.
                            animatedVisibleState.targetState = false
                            delay(200) // This delay is to give the animation time to finish, before we call onClosed
                            onClosed(state.items[pagerState.currentPage].vertical, currentPageTitle)
                        }
                    },
                    onBack = { coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage - 1) } },
                    onNext = { coroutineScope.launch { pagerState.animateScrollToPage(pagerState.currentPage + 1) } },
                    onViewPage = onViewPage,
                )
            }
        }
    }
}
