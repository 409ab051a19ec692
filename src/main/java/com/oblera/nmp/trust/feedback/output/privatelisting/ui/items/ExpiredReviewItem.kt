/*
 * Draws an ExpiredReview as a three-line card inside the shared review background: an annotated
 * header, the item title, and a fixed message saying no review was left.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.ReviewItemBackground
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.createAnnotatedTitle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.trust.R

@Composable
internal fun ExpiredReviewItem(state: ExpiredReview, onEvent: (PrivateFeedbackViewEvent) -> Unit) {
    ReviewItemBackground {
        // The header is built from the whole item plus the event callback, and is cut to one line
        // with an ellipsis when too long.
        WarpText(text = createAnnotatedTitle(state, onEvent), maxLines = 1, overflow = TextOverflow.Ellipsis)
        // The item title may wrap to two lines before being cut with an ellipsis.
        WarpText(text = state.itemTitle, maxLines = 2, style = WarpTextStyle.BodyStrong, overflow = TextOverflow.Ellipsis)
        // Fixed text from string resources, pushed down by space2 from the title.
        WarpText(
            text = stringResource(id = R.string.trust_you_left_no_review),
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
        )
    }
}
