/*
 * Fills the screen with a centred message for a review tab that has no rows and picks the text by
 * tab type. A secondary button goes under the message only when the caller passes a click handler.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.trust.R

/**
 * Shown on a tab with no reviews; the read-more button only when onButtonClick is given.
 */
@Composable
fun EmptyPrivateFeedbackList(
    type: ReviewListType,
    onButtonClick: (() -> Unit)? = null,
) {
    // fillMaxSize and the centred arrangement keep the message in the middle of the tab at any
    // height. The background is set before the padding, so it also covers the padded edge.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(WarpTheme.colors.background.default)
            .padding(WarpTheme.dimensions.space3),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        WarpText(
            text = stringResource(
                when (type) {
                    // The when has no else branch, so a new ReviewListType will not compile until
                    // it is given a string here.
                    ReviewListType.RECEIVED -> R.string.private_feedback_empty_received
                    ReviewListType.GIVEN -> R.string.private_feedback_empty_given
                },
            ),
            style = WarpTextStyle.Body,
            textAlign = TextAlign.Center,
        )
        // Null is the default, so a caller that passes nothing gets no button.
        if (onButtonClick != null) {
            WarpButton(
                text = stringResource(R.string.private_feedback_read_more_label),
                onClick = onButtonClick,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                style = WarpButtonStyle.Secondary,
            )
        }
    }
}
