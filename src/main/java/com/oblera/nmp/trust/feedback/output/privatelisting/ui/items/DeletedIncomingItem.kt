/*
 * Renders the card for a review on one of the user's trades that was deleted. The card shows a
 * bought or sold label, the item title cut to two lines, a deletion notice naming the other party,
 * and the user's own reply if there is one. When both userId and userName are known, the name
 * becomes a styled, tagged span inside the localized template, and a tap on it sends OpenProfile
 * through onEvent. Otherwise the notice falls back to the anonymous-user text and offers no link.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withAnnotation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.OpenProfile
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.ReviewItemBackground
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.trust.R

@Composable
fun DeletedIncomingItem(
    state: DeletedIncomingReview,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    ReviewItemBackground {
        // userIsBuyer picks the label, so a buyer sees the bought text and a seller sees the sold
        // text.
        val title = if (state.userIsBuyer) stringResource(id = R.string.trust_you_bought) else stringResource(id = R.string.trust_you_sold)

        WarpText(
            text = title,
            style = WarpTextStyle.Body,
        )

        WarpText(
            text = state.itemTitle,
            style = WarpTextStyle.BodyStrong,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )

        // Both values are needed: the id goes into OpenProfile and the name fills the link, so if
        // either is null the anonymous notice is shown.
        if (state.userId != null && state.userName != null) {
            val userNameTemplate = stringResource(id = R.string.trust_deleted_review_text)

            // The user name is tagged so a tap on it opens the profile
            val name = buildAnnotatedString {
                withStyle(style = SpanStyle(color = WarpTheme.colors.text.default)) {
                    // The template is split around its "%1$s" placeholder, so the text before it,
                    // the name and the text after it can each get their own span style.
                    append(userNameTemplate.substringBefore("%1\$s"))
                }

                withStyle(style = SpanStyle(color = WarpTheme.colors.text.link)) {
                    // The userId is attached under the "user_name" tag, which marks exactly the
                    // characters of the name as the tappable range.
                    withAnnotation(tag = "user_name", annotation = state.userId) {
                        append(state.userName)
                    }
                }
                withStyle(style = SpanStyle(color = WarpTheme.colors.text.default)) {
                    append(userNameTemplate.substringAfter("%1\$s"))
                }
            }

            // Only a tap offset inside the annotated name finds an annotation, so taps on the
            // surrounding text send no event.
            ClickableText(
                text = name,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                style = WarpTheme.typography.body,
            ) { offset ->
                name.getStringAnnotations(start = offset, end = offset).firstOrNull()?.let {
                    onEvent(OpenProfile(state.userId))
                }
            }
        } else {
            WarpText(
                text = stringResource(id = R.string.trust_deleted_review_text, stringResource(id = R.string.trust_anonymous_user)),
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                style = WarpTextStyle.Body,
            )
        }

        // A null reply means the user has not replied, so the reply block is left out.
        state.reply?.let { replyData ->
            val replyTitle = stringResource(id = R.string.trust_you_replied_at, replyData.date)

            Reply(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                title = replyTitle,
                replyData.replyText,
            )
        }
    }
}
