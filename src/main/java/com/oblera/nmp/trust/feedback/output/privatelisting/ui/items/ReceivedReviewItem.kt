/*
 * Renders one received review card in a private feedback list. The card picks one of three bottom
 * sections from the ReceivedReview state: a posted reply with report and delete actions, a reply
 * editor with cancel and send, or report and reply actions when there is neither. The composable
 * keeps no state of its own. Every user action goes out through onEvent as a
 * PrivateFeedbackViewEvent keyed by the trade id, so nothing on screen changes until the caller
 * updates the state it passes back in.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DisputeEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.OpenProfile
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.ReplyEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.ReviewItemBackground
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R as FinnRes
import no.fenrivex.trust.R as Res
import no.fenrivex.trustcomponent.R

/**
 * Stateless card. The caller owns state and must recompose it with a new ReceivedReview after
 * handling each event.
 */
@Composable
fun ReceivedReviewItem(
    state: ReceivedReview,
    onEvent: (PrivateFeedbackViewEvent) -> Unit,
) {
    ReviewItemBackground {
        // The heading depends only on userIsBuyer: true gives the "you bought" string, false gives
        // the "you sold" string.
        WarpText(
            if (state.userIsBuyer) {
                stringResource(Res.string.trust_you_bought)
            } else {
                stringResource(Res.string.trust_you_sold)
            },
            style = WarpTextStyle.Body,
        )
        // The item title is capped at two lines and ends in an ellipsis, so a long title cannot
        // stretch the card.
        WarpText(
            state.itemTitle,
            style = WarpTextStyle.BodyStrong,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )

        // onClick comes from state.userId?.let. When userId is null, Review receives null.
        // Otherwise the lambda sends OpenProfile with that id.
        Review(
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
            score = state.review.score,
            name = state.review.name,
            role = state.review.role,
            date = state.review.date,
            reviewText = state.review.reviewText,
            noComment = R.string.trustcomponent_user_no_comment_left,
            onClick = state.userId?.let { { onEvent(OpenProfile(it)) } },
        )

        // A posted reply wins over a draft. If both reply and replyInProgress are non-null, only
        // the posted reply is shown and the editor stays hidden.
        if (state.review.reply != null) {
            // The reply's date is passed as a format argument into the "you replied at" string,
            // which becomes the Reply title.
            val replyDateText = stringResource(Res.string.trust_you_replied_at, state.review.reply.date)
            Reply(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                title = replyDateText,
                reply = state.review.reply.replyText,
            )
            Row(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1).fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // A disputed review shows a static "reported" label in place of the report button,
                // so this card offers no second report. The label is padded and centered
                // vertically against the button beside it.
                if (state.isDisputed) {
                    WarpText(
                        text = stringResource(Res.string.trust_reported),
                        color = WarpTheme.colors.text.subtle,
                        style = WarpTextStyle.DetailStrong,
                        modifier = Modifier
                            .padding(horizontal = WarpTheme.dimensions.space25)
                            .align(alignment = Alignment.CenterVertically),
                    )
                } else {
                    // userId is nullable, so ReportFeedback may carry null next to tradeId and
                    // itemId.
                    WarpButton(
                        stringResource(Res.string.trust_report_feedback),
                        onClick = {
                            onEvent(
                                DisputeEvent.ReportFeedback(
                                    state.tradeId,
                                    state.itemId,
                                    state.userId,
                                ),
                            )
                        },
                        style = WarpButtonStyle.Quiet,
                    )
                }
                // Delete reply is shown for every posted reply, whether or not the review is
                // disputed.
                WarpButton(
                    stringResource(Res.string.trust_delete_reply),
                    onClick = { onEvent(ReplyEvent.DeleteReplyClicked(tradeId = state.tradeId)) },
                    style = WarpButtonStyle.NegativeQuiet,
                )
            }
        } else if (state.replyInProgress != null) {
            // The character limit is read from an integer resource and used both for the counter
            // and for the error check.
            val characterLimit = integerResource(R.integer.feedback_character_limit)
            // The field is controlled. value comes from state, and onValueChange only sends
            // ReplyInputChanged, so typed text appears only after the caller writes it back into
            // replyInProgress.text. The counter receives the current length and then the limit as
            // format arguments. isError is a strict greater-than: with a limit of 500, 500
            // characters is fine and 501 is an error.
            WarpTextField(
                modifier = Modifier.fillMaxWidth().padding(top = WarpTheme.dimensions.space2),
                value = state.replyInProgress.text,
                onValueChange = { onEvent(ReplyEvent.ReplyInputChanged(state.tradeId, it)) },
                label = stringResource(Res.string.trust_reply_label),
                helperText = stringResource(Res.string.trust_reply_help_text),
                supportingText = stringResource(
                    Res.string.trust_reply_counter,
                    state.replyInProgress.text.length,
                    characterLimit,
                ),
                isError = state.replyInProgress.text.length > characterLimit,
            )
            Row(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1).fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // Cancel sends CancelReply for this trade. Removing the draft is up to the caller.
                WarpButton(
                    stringResource(FinnRes.string.cancel),
                    onClick = { onEvent(ReplyEvent.CancelReply(state.tradeId)) },
                    style = WarpButtonStyle.Quiet,
                )
                // Send is enabled for any non-empty text and sends the current draft text. While
                // sending is true, the button shows its loading state.
                WarpButton(
                    stringResource(Res.string.trust_send_reply),
                    enabled = state.replyInProgress.text.isNotEmpty(),
                    onClick = { onEvent(ReplyEvent.SendReply(state.tradeId, state.replyInProgress.text)) },
                    style = WarpButtonStyle.Primary,
                    loading = state.replyInProgress.sending,
                )
            }
        } else {
            // Default section, used when there is neither a posted reply nor a draft.
            Row(
                modifier = Modifier.padding(top = WarpTheme.dimensions.space1).fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // Same disputed-or-report choice as in the posted-reply branch.
                if (state.isDisputed) {
                    WarpText(
                        text = stringResource(Res.string.trust_reported),
                        color = WarpTheme.colors.text.subtle,
                        style = WarpTextStyle.DetailStrong,
                        modifier = Modifier
                            .padding(horizontal = WarpTheme.dimensions.space25)
                            .align(alignment = Alignment.CenterVertically),
                    )
                } else {
                    WarpButton(
                        stringResource(Res.string.trust_report_feedback),
                        onClick = {
                            onEvent(
                                DisputeEvent.ReportFeedback(
                                    state.tradeId,
                                    state.itemId,
                                    state.userId,
                                ),
                            )
                        },
                        style = WarpButtonStyle.Quiet,
                    )
                }
                // OpenReply only asks for the editor. It appears once the caller sets
                // replyInProgress for this trade.
                WarpButton(
                    stringResource(Res.string.trust_reply),
                    onClick = { onEvent(ReplyEvent.OpenReply(state.tradeId)) },
                    style = WarpButtonStyle.Secondary,
                )
            }
        }
    }
}
