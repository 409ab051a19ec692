/*
 * Renders ThankYou with a no-op callback, so its action does nothing.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.compose.runtime.Composable

internal val thankYouPreviewContent: @Composable () -> Unit = {
    ThankYou(
        {}
    )
}
