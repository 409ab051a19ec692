/*
 * Shows a modal bottom sheet asking the user to confirm deleting one of their replies, with the
 * reply's date and text. It reports outcomes only through onEvent: confirming emits
 * DeleteReplyAcknowledged with the reply id, while cancelling, Escape and dismissal emit
 * DeleteReplyCancelled. The caller owns sheetState. The two buttons and Escape first animate it
 * hidden in a coroutine and emit their event only once the sheet is no longer visible.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui.bottomsheets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.DeleteReplyState
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.PrivateFeedbackViewEvent
import com.oblera.nmp.trust.feedback.output.privatelisting.ui.ReplyEvent
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch
import no.fenrivex.trust.R
import no.fenrivex.dna.R as DnaR

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DeleteReplyBottomSheet(
    state: DeleteReplyState,
    sheetState: SheetState,
    onEvent: (PrivateFeedbackViewEvent) -> Unit
) {
    // hide() is a suspend call, so it needs a scope; jobs launched here are cancelled when this
    // composable leaves the composition.
    val scope = rememberCoroutineScope()
    // The reply date is passed as a format argument to the string resource, so its final wording
    // comes from that resource.
    val replyTitle = stringResource(R.string.trust_you_replied_at, state.reply.date)

    // Swipe or scrim dismissal goes through onDismissRequest, which emits the cancel event
    // directly without the hide-then-check step the buttons use. Setting dragHandle to null leaves
    // the sheet with no drag handle.
    ModalBottomSheet(
        onDismissRequest = { onEvent(ReplyEvent.DeleteReplyCancelled) },
        // Escape hides the sheet and cancels the deletion
        modifier = Modifier.onKeyEvent {
            if (it.key == Key.Escape) {
                // invokeOnCompletion runs whether the hide job finishes normally or is cancelled,
                // so the visibility check below decides whether an event is sent.
                scope.launch { sheetState.hide() }.invokeOnCompletion {
                    // If the hide animation was interrupted and the sheet is still showing, no
                    // cancel event is sent.
                    if (!sheetState.isVisible) {
                        onEvent(ReplyEvent.DeleteReplyCancelled)
                    }
                }
                // Returning true consumes Escape; every other key returns false and passes on
                // unhandled.
                true
            } else false
        },
        sheetState = sheetState,
        containerColor = WarpTheme.colors.background.default,
        dragHandle = null
    ) {
        WarpText(
            text = stringResource(id = R.string.trust_delete_reply),
            modifier = Modifier.padding(WarpTheme.dimensions.space3),
            style = WarpTextStyle.Title3,
        )

        // The padding before background gives the card outer margins, and the padding after it
        // insets the content inside the tinted rounded shape.
        Column(
            modifier = Modifier
                .padding(horizontal = WarpTheme.dimensions.space3)
                .fillMaxWidth()
                .background(
                    WarpTheme.colors.background.subtle,
                    WarpTheme.shapes.roundedMedium,
                )
                .padding(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            WarpText(
                text = replyTitle,
                style = WarpTextStyle.BodyStrong
            )
            WarpText(
                text = state.reply.replyText,
                modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
                style = WarpTextStyle.Body
            )
        }

        // The same hide-then-check pattern as Escape, but the event carries state.reply.id as read
        // when the button is clicked.
        WarpButton(
            text = stringResource(id = R.string.trust_delete_reply_confirmation),
            onClick = {
                scope.launch { sheetState.hide() }.invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        onEvent(ReplyEvent.DeleteReplyAcknowledged(state.reply.id))
                    }
                }
            },
            modifier = Modifier
                .padding(
                    start = WarpTheme.dimensions.space3,
                    top = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space3
                )
                .fillMaxWidth(),
            style = WarpButtonStyle.Primary
        )
        // Quiet-styled cancel mirrors the confirm button's flow and emits the cancellation only
        // after the sheet has finished hiding.
        WarpButton(
            text = stringResource(id = DnaR.string.cancel),
            onClick = {
                scope.launch { sheetState.hide() }.invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        onEvent(ReplyEvent.DeleteReplyCancelled)
                    }
                }
            },
            modifier = Modifier
                .padding(
                    horizontal = WarpTheme.dimensions.space3,
                    vertical = WarpTheme.dimensions.space2
                )
                .fillMaxWidth(),
            style = WarpButtonStyle.Quiet
        )
    }
}
