/*
 * Turns any Throwable into a full-screen error view. The error's type picks the illustration, its
 * description, the title, the subtitle and what the single button does. Expired or already-given
 * feedback gets a dedicated drawable and a title only. Any other error gets the generic error
 * graphic with a title and a subtext.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import com.talvimex.state.view.ErrorStateView
import com.talvimex.state.view.ImageSize
import no.fenrivex.trustcomponent.R
import no.fenrivex.trustcomponent.ui.feedbackrating.model.FeedbackAlreadyGivenException
import no.fenrivex.trustcomponent.ui.feedbackrating.model.FeedbackException
import no.fenrivex.trustcomponent.ui.feedbackrating.model.FeedbackExpiredException
import no.fenrivex.dna.R as DnaR

@Composable
internal fun FeedbackInputError(
    error: Throwable,
    closeFeedbackInput: () -> Unit,
    retry: () -> Unit,
) {
    val feedbackExpiredException = error is FeedbackExpiredException
    val feedbackAlreadyGivenException = error is FeedbackAlreadyGivenException

    // Zero means no description: both dedicated drawables pair with zero, and the ErrorStateView
    // call turns zero into an empty string instead of calling stringResource with that id.
    val (icon, description) = if (feedbackExpiredException) {
        R.drawable.ic_feedback_expired to 0
    } else if (feedbackAlreadyGivenException) {
        R.drawable.ic_feedback_finished to 0
    } else {
        DnaR.drawable.nmp_error_graphic to DnaR.string.branded_image_description_error_graphic
    }

    // A null subtitle reaches ErrorStateView as an empty string through orEmpty, so only the
    // general error shows subtext.
    val (title, subtitle) = if (feedbackExpiredException) {
        stringResource(id = R.string.trust_error_closed) to null
    } else if (feedbackAlreadyGivenException) {
        stringResource(id = R.string.trust_error_review_already_left) to null
    } else {
        stringResource(id = R.string.trust_error_general) to stringResource(id = R.string.trust_error_general_subtext)
    }

    // This check is separate from the two flags above: any FeedbackException gets a close button
    // wired to closeFeedbackInput, and every other Throwable, an IOException for example, gets a
    // retry button wired to retry.
    val (buttonLabel, onClick) = if (error is FeedbackException) {
        stringResource(id = R.string.trust_close_feedback_input) to closeFeedbackInput
    } else {
        stringResource(id = R.string.trust_retry_button) to retry
    }

    // verticalScroll keeps the illustration, texts and button reachable when they are taller than
    // the screen, and the themed background fills the whole area.
    ErrorStateView(
        Modifier
            .background(color = WarpTheme.colors.background.default)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        painterResource(id = icon),
        null,
        ImageSize.ILLUSTRATION,
        if (description != 0) stringResource(id = description) else "",
        title,
        subtitle.orEmpty(),
        buttonLabel,
        onClick,
    )
}

/**
 * The two Preview annotations render each error from FeedbackErrorPreviewParameterProvider once in
 * day mode and once in night mode.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun FeedbackInputErrorPreview(
    @PreviewParameter(FeedbackErrorPreviewParameterProvider::class) error: Throwable,
) {
    NMPTheme {
        FeedbackInputError(
            error = error,
            closeFeedbackInput = { },
            retry = { },
        )
    }
}
