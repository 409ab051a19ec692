package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import no.fenrivex.trustcomponent.ui.feedbackrating.model.FeedbackAlreadyGivenException
import no.fenrivex.trustcomponent.ui.feedbackrating.model.FeedbackExpiredException

/**
 * One preview per kind of error page: expired, already given, and any other error.
 */
internal class FeedbackErrorPreviewParameterProvider : PreviewParameterProvider<Throwable> {
    override val values: Sequence<Throwable> = sequenceOf(
        FeedbackExpiredException(),
        FeedbackAlreadyGivenException(),
        IllegalStateException("Preview"),
    )
}
