/*
 * Renders the message at a given index by handing it to MessageItemByType, then passes that same
 * item to getMoreMessages. The renderer also receives the partner's avatar as the sender name, the
 * full message list from the success state and the conversation-mode flag. The file action is
 * hidden while the item is downloading. The instance must only be invoked while conversationState
 * is Success.
 */
package no.fenrivex.nmpmessaging.conversation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import no.fenrivex.nmpmessaging.conversation.ui.MessageItemByType
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.data.MessageItem
import no.fenrivex.nmpmessaging.data.MessageItemAttachment

/**
 * Renders a single message item in the list and triggers loading more when needed.
 */
internal class ConversationItemBody(
    private val items: List<MessageItem>,
    private val uiState: ConversationUiState,
    private val conversationState: ConversationState<List<MessageItem>>,
    private val downloadingItems: Map<Long, String>,
    private val attachmentHandler: AttachmentHandler,
    private val events: ConversationEvents,
    private val trackEvent: (TrackEvent) -> Unit,
    private val onDownloadFileClick: (String?, MessageItemAttachment, String?) -> Unit,
    private val onImageItemClick: (String, String) -> Unit,
    private val getMoreMessages: (messageItem: MessageItem) -> Unit
) {

    @Composable
    operator fun invoke(itemScope: LazyItemScope, itemIndex: Int) {
        val messageItem = items[itemIndex]
        val partnerAvatar = uiState.partner.avatar
        // This cast throws if the state is Loading or Error, so callers must compose items only
        // after a successful load.
        val messages = (conversationState as ConversationState.Success<List<MessageItem>>).messages
        val isConversationMode = uiState.isConversationMode()
        // Searches the map's values, not its keys, for the item's id, so an item counts as
        // downloading whenever any entry's value equals its id.
        val isDownloading = downloadingItems.values.any { it == messageItem.id }
        MessageItemByType(
            message = messageItem,
            senderName = partnerAvatar,
            attachmentHandler = attachmentHandler,
            messages = messages,
            events = events,
            trackEvent = trackEvent,
            systemMessageClickable = isConversationMode,
            onDownloadFileClick = onDownloadFileClick,
            onImageItemClick = onImageItemClick,
            showFileAction = !isDownloading,
        )
        // Runs after rendering, on every composition of every item, so it can fire repeatedly for
        // the same item; no deduplication happens here.
        getMoreMessages(messageItem)
    }
}
