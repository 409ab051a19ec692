package no.fenrivex.nmpmessaging.conversation

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.data.MessageItem
import no.fenrivex.nmpmessaging.data.MessageItemAttachment

/**
 * The message being sent, shown at the bottom of the conversation until the server has it.
 */
@Composable
internal fun LazyItemScope.ConversationReply(
    uiState: ConversationUiState,
    attachmentHandler: AttachmentHandler,
    downloadingItems: Map<Long, String>,
    resendMessage: () -> Unit,
) {
    ConversationViewItem(uiState, attachmentHandler, downloadingItems, resendMessage).invoke(this)
}

/**
 * One message of the conversation. Showing it may load the next page of older messages.
 */
@Composable
internal fun LazyItemScope.ConversationMessage(
    messageItem: MessageItem,
    uiState: ConversationUiState,
    conversationState: ConversationState<List<MessageItem>>,
    downloadingItems: Map<Long, String>,
    attachmentHandler: AttachmentHandler,
    events: ConversationEvents,
    trackEvent: (TrackEvent) -> Unit,
    onDownloadFileClick: (String?, MessageItemAttachment, String?) -> Unit,
    onImageItemClick: (String, String) -> Unit,
    getMoreMessages: (MessageItem) -> Unit,
) {
    ConversationItemBody(
        listOf(messageItem),
        uiState,
        conversationState,
        downloadingItems,
        attachmentHandler,
        events,
        trackEvent,
        onDownloadFileClick,
        onImageItemClick,
        getMoreMessages,
    ).invoke(this, 0)
}

/**
 * The top of the conversation: the disclaimer, then the ad and partner once all history is loaded.
 */
@Composable
internal fun LazyItemScope.ConversationFooter(
    uiState: ConversationUiState,
    navigateToAd: () -> Unit,
    events: ConversationEvents,
    context: Context,
) {
    ConversationItemContent(uiState, navigateToAd, events, context).invoke(this)
}
