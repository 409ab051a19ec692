/*
 * Collects a one-to-five rating of how applying went. JobFeedbackBoxView holds whether a rating
 * was given and swaps the question for a thank-you once JobFeedbackRatingView reports one; the
 * rating is passed on as a string.
 */
package no.fenrivex.jobapply.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.jobapply.R
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import theme.FinnTheme

/**
 * Asks how applying went; once a rating is given it is handed on and a thank-you replaces the box.
 */
@Composable
fun JobFeedbackBoxView(onFeedbackButtonClicked: (String) -> Unit) {
    // rememberSaveable keeps the flag across configuration changes and process recreation, so the
    // thank-you stays and the question is not asked again.
    var isFeedbackGiven by rememberSaveable { mutableStateOf(false) }
    Column(modifier = Modifier.padding(FinnTheme.dimensions.paddingMedium)) {
        if (isFeedbackGiven) {
            FeedbackGivenView()
        } else {
            // The flag is set before the rating is passed on, so the buttons disappear on the next
            // recomposition and no second rating can be given.
            JobFeedbackRatingView(action = { rating ->
                isFeedbackGiven = true
                onFeedbackButtonClicked(rating)
            })
        }
    }
}

/**
 * It only reports which button was pressed and leaves hiding itself to the caller.
 */
@Composable
fun JobFeedbackRatingView(action: (String) -> Unit) {
    Column {
        Text(
            text = stringResource(R.string.job_feedback_box_question),
            style = FinnTheme.typography.bodyStrong,
            color = FinnTheme.warpColors.text.default,
        )
        // Holds one small secondary button per rating from 1 to 5, each sending its own number as
        // text; for example, the third button sends "3".
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = FinnTheme.dimensions.paddingSmall),
            horizontalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall),
        ) {
            (1..5).forEach { rating ->
                FinnButton(
                    text = rating.toString(),
                    onClick = { action(rating.toString()) },
                    style = ButtonStyle.Secondary(ButtonSize.Small),
                )
            }
        }
    }
}

@Composable
fun FeedbackGivenView() {
    Text(
        text = stringResource(R.string.job_feature_feedback_prompt_thanks),
        style = FinnTheme.typography.body,
        color = FinnTheme.warpColors.text.default,
    )
}
