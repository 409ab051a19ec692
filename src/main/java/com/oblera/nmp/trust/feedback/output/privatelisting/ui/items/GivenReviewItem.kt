/*
 * Draws the card for a review the current user gave on a trade: a header line, the item title, the
 * user's own review, an optional reply from the other party, and a delete button. GivenReviewItem
 * reads everything from its GivenReview state and passes plain strings into the shared Review and
 * Reply composables. Review and Reply draw identical rounded, bordered boxes. Nothing is
 * remembered locally, and user actions leave only through the onEvent callback.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DeleteReviewClicked
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.ReviewItemBackground
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.createAnnotatedTitle
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.composemodifier.thenIfNonNull
import no.fenrivex.trust.R

/**
 * Lays out the card's children in a fixed top-to-bottom order inside ReviewItemBackground; the
 * reply box and the delete row are the only parts that depend on more than plain text.
 */
@Composable
fun GivenReviewItem(
    state: GivenReview,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    ReviewItemBackground {
        // The header is built from both the state and onEvent, and is cut to one line with an
        // ellipsis so long headers never push the rest of the card down.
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

        // The reviewer name is always the localized "you" string and no onClick is passed, so
        // Review draws that name in the subtle color and does not make it clickable.
        Review(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            score = state.review.score,
            name = stringResource(id = R.string.trust_you),
            role = state.review.role,
            date = state.review.date,
            reviewText = state.review.reviewText,
            noComment = R.string.trust_you_no_comment_left,
        )

        // The reply box appears only when a reply exists. Its title names the counterpart role: a
        // buyer-user sees a seller reply, any other user sees a buyer reply, with reply.date
        // formatted into that string.
        state.review.reply?.let { reply ->
            Reply(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                title = if (state.userIsBuyer) {
                    stringResource(id = R.string.trust_seller_replied_at, reply.date)
                } else {
                    stringResource(id = R.string.trust_buyer_replied_at, reply.date)
                },
                reply = reply.replyText,
            )
        }

        Row(
            modifier = Modifier
                .padding(top = WarpTheme.dimensions.space1)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // The accessibility label includes the item title, so a screen reader can tell apart
            // the delete buttons when several cards are listed.
            val description = stringResource(
                id = R.string.trust_delete_review_content_description,
                state.itemTitle,
            )

            // The click only emits DeleteReviewClicked carrying the trade id; the actual deletion,
            // and any confirmation, is left to whoever handles the event.
            WarpButton(
                text = stringResource(id = R.string.trust_delete_review),
                style = WarpButtonStyle.NegativeQuiet,
                small = true,
                onClick = { onEvent(DeleteReviewClicked(state.tradeId)) },
                modifier = Modifier.semantics { this.contentDescription = description },
            )
        }
    }
}

/**
 * Shared review box: a circular score badge, the name and role, an optional date, then either the
 * review text or the noComment fallback string.
 */
@Composable
fun Review(
    modifier: Modifier = Modifier,
    score: String,
    name: String,
    role: String,
    date: String?,
    reviewText: String?,
    @StringRes noComment: Int,
    onClick: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = WarpTheme.colors.background.default,
                shape = WarpTheme.shapes.roundedMedium,
            )
            .border(
                width = WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default,
                shape = WarpTheme.shapes.roundedMedium,
            )
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // sizeIn sets only a minimum size, so the circle is at least containerSize square but
            // can grow if the score text is wider.
            val containerSize = dimensionResource(id = R.dimen.trust_total_score_container)

            Box(
                modifier = Modifier
                    .sizeIn(minWidth = containerSize, minHeight = containerSize)
                    .background(
                        color = WarpTheme.colors.background.primary,
                        shape = CircleShape,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                WarpText(
                    text = score,
                    color = WarpTheme.colors.text.inverted,
                    style = WarpTextStyle.Title4,
                )
            }

            // weight(1f) lets the name column take all leftover row width, which pushes the date,
            // when present, to the far end.
            Column(
                // Name and role are only clickable when a click handler is given
                modifier = Modifier
                    .thenIfNonNull(onClick) { callback -> Modifier.clickable { callback() } }
                    .weight(1f)
                    .padding(start = WarpTheme.dimensions.space1),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // Link color is used only when onClick is non-null, so the visual hint always
                // matches whether the column is clickable.
                WarpText(
                    text = name,
                    color = if (onClick != null) WarpTheme.colors.text.link else WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.CaptionStrong,
                )
                WarpText(
                    text = role,
                    style = WarpTextStyle.Caption,
                )
            }

            // A null date adds no element at all, so nothing is reserved at the end of the row.
            date?.let {
                WarpText(
                    text = it,
                    style = WarpTextStyle.Caption,
                )
            }
        }

        // Only null triggers the fallback; an empty reviewText is not null and is drawn as blank
        // body text instead of the noComment message.
        if (reviewText != null) {
            WarpText(
                text = reviewText,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                style = WarpTextStyle.Body,
            )
        } else {
            WarpText(
                text = stringResource(id = noComment),
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                color = WarpTheme.colors.text.subtle,
                style = WarpTextStyle.Body,
            )
        }
    }
}

/**
 * Draws the reply box with the same background, border and padding as Review, so the two stack as
 * matching cards.
 */
@Composable
fun Reply(
    modifier: Modifier = Modifier,
    title: String,
    reply: String,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = WarpTheme.colors.background.default,
                shape = WarpTheme.shapes.roundedMedium,
            )
            .border(
                width = WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default,
                shape = WarpTheme.shapes.roundedMedium,
            )
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(
            text = title,
            style = WarpTextStyle.BodyStrong,
        )

        // The top padding separates the reply body from its bold title; the reply text has no line
        // limit and can wrap freely.
        WarpText(
            text = reply,
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            style = WarpTextStyle.Body,
        )
    }
}
