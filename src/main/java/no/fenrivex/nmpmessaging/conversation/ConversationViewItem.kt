/*
 * Renders the conversation's reply as a message row inside a lazy list item and resends it on tap
 * when its status matches the error label. With no reply in uiState, the item draws nothing, and
 * the first callback ignores its two arguments.
 */
package no.fenrivex.nmpmessaging.conversation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import no.fenrivex.nmpmessaging.conversation.ui.MessageItemText
import no.fenrivex.nmpmessaging.data.MessageStatus

internal class ConversationViewItem(
    val uiState: ConversationUiState,
    val attachmentHandler: AttachmentHandler,
    val downloadingItems: Map<Long, String>,
    val resendMessage: () -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        val reply = uiState.reply ?: return
        MessageItemText(
            reply,
            uiState.partner.avatar,
            { _, _ -> },
            { resendIfFailed(uiState, resendMessage) },
            attachmentHandler,
            true,
            // True while a download tied to the reply is in progress
            downloadingItems.isNotEmpty() && downloadingItems.containsValue(reply.id)
        )
    }

    companion object {
        private fun resendIfFailed(uiState: ConversationUiState, resendMessage: () -> Unit) {
            // The status is compared as a string with MessageStatus.ERROR.label. The reply is read
            // again from uiState, so a null reply gives no resend.
            if (uiState.reply?.status == MessageStatus.ERROR.label) {
                resendMessage()
            }
        }
    }
}
