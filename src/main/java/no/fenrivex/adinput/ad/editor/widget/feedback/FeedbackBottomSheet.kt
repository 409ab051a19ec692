/*
 * Shows a FeedbackLayout, configured from the given FeedbackConfig, as the content of a bottom
 * sheet dialog and reports its result through feedbackGiven.
 */
package no.fenrivex.adinput.ad.editor.widget.feedback

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import no.fenrivex.alertdialog.FinnBottomSheetDialog
import no.fenrivex.feedback.FeedbackConfig
import no.fenrivex.feedback.FeedbackLayout

@StabilityInferred(parameters = 0)
class FeedbackBottomSheet(
    context: Context,
    config: FeedbackConfig,
    private val feedbackGiven: (String, String?) -> Unit,
): FinnBottomSheetDialog(context) {
    init {
        val feedbackLayout = FeedbackLayout(context).apply {
            configure(config)
            // The rating reaches the callback as a string, and the sheet closes only after
            // feedbackGiven returns.
            feedbackCompleted = { rate, comment ->
                feedbackGiven(rate.toString(), comment)
                dismiss()
            }
        }
        setContentView(feedbackLayout)
    }
}
