package com.oblera.nmp

import androidx.compose.runtime.Composable

import com.oblera.nmp.onboarding.OnBoardingTracker
import com.oblera.nmp.onboarding.OnboardingBottomSheetContainer
import com.oblera.nmp.onboarding.OnboardingFloatingContainer
import com.oblera.nmp.onboarding.OnboardingPages

import no.fenrivex.android.AppEnvironment

import org.koin.compose.koinInject

/**
 * The first-run onboarding over the activity: a dialog on tablets, a bottom sheet elsewhere.
 * Closing it is tracked and reported to onboardingDismiss. Without onboarding pages nothing is
 * shown.
 */
@Composable
internal fun OnBoarding(onboardingDismiss: () -> Unit) {
    val tracker: OnBoardingTracker = koinInject()
    val state = OnboardingPages.onboardingState ?: return

    if (AppEnvironment.isTablet()) {
        OnboardingFloatingContainer(
            state,
            onClosed = { vertical, pageTitle ->
                tracker.trackCloseOnBoarding(vertical, pageTitle)
                onboardingDismiss()
            },
            onViewPage = tracker::trackOnBoardingViewPage,
        )
    } else {
        OnboardingBottomSheetContainer(
            state,
            onClosed = { vertical, pageTitle ->
                tracker.trackCloseOnBoarding(vertical, pageTitle)
                onboardingDismiss()
            },
            onViewPage = tracker::trackOnBoardingViewPage,
        )
    }
}
