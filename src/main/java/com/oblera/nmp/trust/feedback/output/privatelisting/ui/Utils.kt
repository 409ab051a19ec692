/*
 * Composable helpers for outgoing review items. createAnnotatedTitle joins a role label, picked by
 * whether the user was the buyer, with the other party's name. When a user id is present, that
 * name becomes a clickable link that sends OpenProfile through onEvent; otherwise it is plain
 * text. ReviewItemBackground wraps item content in a full-width, padded column on a rounded,
 * subtle background.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import com.oblera.nmp.foundation.shared.utils.getTextLinkStyle
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.items.OutgoingReviewListItem
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.trust.R

/**
 * Tag of the clickable name annotation built in createAnnotatedTitle.
 */
const val TAG_USER_NAME = "user_name"

@Composable
fun createAnnotatedTitle(
    state: OutgoingReviewListItem,
    onEvent: (PrivateFeedbackViewEvent) -> Unit
) = buildAnnotatedString {
    withStyle(SpanStyle(color = WarpTheme.colors.text.default)) {
        // the label's placeholder stays empty: the name follows as a link of its own
        if (state.userIsBuyer) {
            // trimEnd drops any whitespace left by the empty argument, so only the single space
            // appended below separates label and name.
            append(stringResource(R.string.trust_bought_from_label, "").trimEnd())
        } else {
            append(stringResource(R.string.trust_sold_to_label, "").trimEnd())
        }
        append(" ")
    }
    // Copied to a local so the non-null smart cast still holds inside the listener lambda.
    val userId = state.userId
    // A null name falls back to the anonymous label in both branches, linked or not.
    val userName = state.userName ?: stringResource(R.string.trust_anonymous_user)
    if (userId != null) {
        // Known users get a clickable name that opens their profile
        withStyle(SpanStyle(color = WarpTheme.colors.text.link)) {
            withLink(
                LinkAnnotation.Clickable(
                    TAG_USER_NAME,
                    styles = getTextLinkStyle(),
                    linkInteractionListener = remember(onEvent, userId) {
                        // Keyed on onEvent and userId, so the listener is rebuilt only when either
                        // one changes.
                        LinkInteractionListener { onEvent(OpenProfile(userId)) }
                    }
                )
            ) {
                append(userName)
            }
        }
    } else {
        // Without a user id, the name, anonymous or not, is drawn in the default colour with no
        // link.
        withStyle(SpanStyle(color = WarpTheme.colors.text.default)) {
            append(userName)
        }
    }
}

@Composable
fun ReviewItemBackground(content: @Composable ColumnScope.() -> Unit) {
    // The padding is applied after the background, so it insets the children inside the rounded
    // shape; they stack from the top, start-aligned.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = WarpTheme.colors.background.subtle,
                shape = WarpTheme.shapes.roundedMedium
            )
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content
    )
}
