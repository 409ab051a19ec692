/*
 * Composables for the last pages of the review form: the comment page, the thank-you page and the
 * close icon. None of them holds state. The comment page reports typed text through onTextChange
 * and sends through submitFeedback, so the caller owns textReview and must pass the updated value
 * back in. Two preview entry points return content from the preview builders.
 */
package no.fenrivex.trustcomponent.ui.feedbackrating

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.trustcomponent.R
import no.fenrivex.trustcomponent.ui.theme.LocalResources

/**
 * The last page of the review form: an optional comment and the button that sends the review.
 */
@Composable
internal fun CommentStep(
    modifier: Modifier,
    isRoleBuyer: Boolean,
    textReview: String,
    onTextChange: (String) -> Unit,
    submitFeedback: () -> Unit,
) {
    Column(
        modifier = modifier.padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
    ) {
        // The question names the other party: a buyer is asked about the seller, and a seller
        // about the buyer.
        Text(
            text = stringResource(
                if (isRoleBuyer) R.string.trust_comment_question_about_seller else R.string.trust_comment_question_about_buyer,
            ),
        )
        // A controlled field: it shows only textReview, so typing shows nothing until the caller
        // passes the new text back. minLines keeps room for three lines even when the field is
        // empty.
        OutlinedTextField(
            value = textReview,
            onValueChange = onTextChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(stringResource(R.string.trust_comment_hint)) },
            minLines = 3,
        )
        WarpButton(
            text = stringResource(R.string.trust_comment_submit),
            onClick = submitFeedback,
            fullWidth = true,
        )
    }
}

/**
 * Shown once the review is sent; the button closes the form.
 */
@Composable
internal fun ThankYou(onClose: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(WarpTheme.dimensions.space3),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The picture is read from the LocalResources composition local and is marked decorative
        // with a null content description.
        Image(painter = painterResource(LocalResources.current.thankYou), contentDescription = null)
        Text(
            text = stringResource(R.string.trust_thank_you_title),
            modifier = Modifier.padding(vertical = WarpTheme.dimensions.space3),
        )
        WarpButton(text = stringResource(R.string.trust_thank_you_close), onClick = onClose)
    }
}

/**
 * The close cross of the review form's top bar.
 */
@Composable
internal fun IconFinnX(@DrawableRes iconId: Int, modifier: Modifier = Modifier) {
    // Unlike the thank-you picture, this icon has a localized description, so screen readers
    // announce it as close.
    Icon(
        painter = painterResource(iconId),
        contentDescription = stringResource(R.string.close),
        modifier = modifier,
    )
}

/**
 * Preview entry point that returns the questions preview content.
 */
@Composable
internal fun FeedbackPreviewContent2() = feedbackInputQuestionsPreviewContent()

@Composable
internal fun FeedbackPreviewContent3() = feedbackInputCommentsPreviewContent()
