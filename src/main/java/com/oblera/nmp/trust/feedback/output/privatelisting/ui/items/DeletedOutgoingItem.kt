/*
 * Renders the card for a review the user wrote and then deleted. The card shows a one-line title
 * from createAnnotatedTitle, which gets both the state and onEvent. Below it come the item title
 * cut to two lines and a fixed deletion notice. The other party's reply follows when one exists.
 * This card shows no name in its notice, unlike the incoming card.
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
fun DeletedOutgoingItem(
    state: DeletedOutgoingReview,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    ReviewItemBackground {
        WarpText(
            text = createAnnotatedTitle(state, onEvent),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )

        WarpText(
            text = state.itemTitle,
            style = WarpTextStyle.BodyStrong,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )

        val text = stringResource(id = R.string.trust_you_deleted_review_text)

        WarpText(
            text = text,
            modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
            style = WarpTextStyle.Body,
        )

        // The reply comes from the other side of the trade: a buyer sees the seller-replied label,
        // and a seller sees the buyer-replied label, each with the reply date.
        state.reply?.let { replyData ->
            val replyTitle = if (state.userIsBuyer) {
                stringResource(id = R.string.trust_seller_replied_at, replyData.date)
            } else {
                stringResource(id = R.string.trust_buyer_replied_at, replyData.date)
            }

            Reply(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                title = replyTitle,
                replyData.replyText,
            )
        }
    }
}
