package no.fenrivex.nmpmessaging.conversation

import no.fenrivex.nmpmessaging.ConversationMode
import no.fenrivex.nmpmessaging.data.MessageItem

fun ConversationUiState.isConversationMode() = (mode is ConversationMode.Conversation)

/**
 * Messages are newest-first, so the first element is the latest. Returns null for non-Success
 * states or an empty list.
 */
fun ConversationState<List<MessageItem>>.getLatestMessage(): MessageItem? =
    (this as? ConversationState.Success)?.messages?.firstOrNull()

internal fun getSupportedContentTypes() = listOf(
    "application/pdf",
    "text/plain",
    "application/rtf",
    "application/msword",
    "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // docx
    "application/vnd.ms-excel",
    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // xlsx
    "image/*"
)
