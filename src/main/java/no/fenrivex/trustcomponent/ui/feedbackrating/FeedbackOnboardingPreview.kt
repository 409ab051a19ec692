/*
 * Renders FeedbackOnboarding with false, three no-op lambdas and an empty map as sample input.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.compose.runtime.Composable

internal val feedbackOnboardingPreviewContent: @Composable () -> Unit = {
    FeedbackOnboarding(
        false,
        { },
        {},
        { },
        emptyMap()
    )
}
