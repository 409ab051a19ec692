package no.fenrivex.android.search.actions.feedback

import androidx.compose.runtime.Composable
import theme.FinnTheme

/**
 * The FinnTheme wrapper supplies the theme values that RatingFeedbackInfo reads.
 */
@Composable
fun RatingFeedbackListItem() {
    FinnTheme {
        RatingFeedbackInfo()
    }
}
