/*
 * Renders QuestionStep for one sample QuestionItem with numbered link, question and hint text,
 * passing null as its second argument and a no-op callback.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.compose.runtime.Composable
import no.fenrivex.trustcomponent.ui.feedbackrating.model.QuestionItem

internal val questionStepPreviewContent: @Composable () -> Unit = {
    val data: QuestionItem = QuestionItem(
        1,
        "questionlink",
        "This is the question text?",
        "This is a hint"
    )
    QuestionStep(
        data,
        null,
        {}
    )
}
