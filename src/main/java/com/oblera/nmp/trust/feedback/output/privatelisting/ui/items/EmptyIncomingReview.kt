/*
 * Draws incoming-review rows where the other party has no review to show, either still pending or
 * expired. The two wrappers differ only in the body string they pass to EmptyIncomingReview.
 * EmptyIncomingReview shows a bought-or-sold label and the item title, then a body naming the
 * other user. When both an id and a name are known, the name becomes a clickable link that sends
 * OpenProfile with that id through onEvent. Otherwise the body is plain text, with the anonymous
 * label used when there is no name.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import com.oblera.nmp.foundation.shared.utils.getTextLinkStyle
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.OpenProfile
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.ReviewItemBackground
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.trust.R

/**
 * Pending case: uses the body string saying the other user's review is still pending.
 */
@Composable
fun PendingIncomingItem(
    state: PendingIncomingReview,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    EmptyIncomingReview(
        userIsBuyer = state.userIsBuyer,
        itemTitle = state.itemTitle,
        bodyResource = R.string.trust_user_pending_review,
        userId = state.userId,
        userName = state.userName,
        onEvent = onEvent,
    )
}

/**
 * Expired case: uses the body string saying the other user left no review.
 */
@Composable
fun ExpiredIncomingItem(
    state: ExpiredIncomingReview,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    EmptyIncomingReview(
        userIsBuyer = state.userIsBuyer,
        itemTitle = state.itemTitle,
        bodyResource = R.string.trust_user_left_no_review,
        userId = state.userId,
        userName = state.userName,
        onEvent = onEvent,
    )
}

/**
 * Content is drawn inside ReviewItemBackground. Both branches below expect bodyResource to take
 * the user name as its first format argument.
 */
@Composable
fun EmptyIncomingReview(
    userIsBuyer: Boolean,
    itemTitle: String,
    @StringRes bodyResource: Int,
    userId: String?,
    userName: String?,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) = ReviewItemBackground {

    // The userIsBuyer flag picks the label shown above the title: true gives the bought string and
    // false gives the sold string.
    val text = if (userIsBuyer) {
        stringResource(id = R.string.trust_you_bought)
    } else {
        stringResource(id = R.string.trust_you_sold)
    }

    WarpText(
        text = text,
        style = WarpTextStyle.Body,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
    )

    WarpText(
        text = itemTitle,
        style = WarpTextStyle.BodyStrong,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
    )
    // The link is built only when both values are present. A name without an id still appears, but
    // as plain text in the else branch.
    if (userId != null && userName != null) {
        // The body text is split around its "%1$s" placeholder so the user name can be a clickable link
        val bodyText = stringResource(bodyResource)
        val defaultColor = WarpTheme.colors.text.default
        val linkColor = WarpTheme.colors.text.link
        val textLinkStyle = getTextLinkStyle()
        // Keyed on onEvent and userId, so the listener is rebuilt only when the callback or the
        // target profile changes.
        val linkListener = remember(onEvent, userId) {
            LinkInteractionListener { onEvent(OpenProfile(userId)) }
        }
        val annotatedString =
            buildAnnotatedString {
                withStyle(SpanStyle(color = defaultColor)) {
                    append(bodyText.substringBefore("%1\$s"))
                }
                withStyle(SpanStyle(color = linkColor)) {
                    // The name span carries the "user_name" tag and the shared link style, on top
                    // of the link colour set just above.
                    withLink(LinkAnnotation.Clickable("user_name", textLinkStyle, linkListener)) {
                        append(userName)
                    }
                }
                // The text after the placeholder gets the default colour again, so the wording
                // keeps its order from the resource.
                withStyle(SpanStyle(color = defaultColor)) {
                    append(bodyText.substringAfter("%1\$s"))
                }
            }
        WarpText(
            text = annotatedString,
            modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
        )
    } else {
        // Without a link the resource is formatted normally, and the anonymous-user label replaces
        // a null userName.
        WarpText(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
            text = stringResource(
                id = bodyResource,
                userName ?: stringResource(R.string.trust_anonymous_user),
            ),
            style = WarpTextStyle.Body,
        )
    }
}
