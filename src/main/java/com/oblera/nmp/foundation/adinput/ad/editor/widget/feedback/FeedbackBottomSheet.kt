/*
 * Shows a FeedbackLayout built from the given FeedbackConfig inside a bottom sheet and hands the
 * finished rating and comment to feedbackGiven.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.feedback

import android.content.Context
import no.fenrivex.alertdialog.FinnBottomSheetDialog
import no.fenrivex.feedback.FeedbackConfig
import no.fenrivex.feedback.FeedbackLayout

class FeedbackBottomSheet(
    context: Context,
    config: FeedbackConfig,
    private val feedbackGiven: (String, String?) -> Unit
) : FinnBottomSheetDialog(context) {

    init {
        setContentView(
            FeedbackLayout(context).apply {
                configure(config)
                // The rating is turned into a string before forwarding, and the sheet is dismissed
                // only after the callback returns.
                feedbackCompleted = { rating, comment ->
                    feedbackGiven(rating.toString(), comment)
                    dismiss()
                }
            }
        )
    }
}
