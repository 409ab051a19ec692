package no.fenrivex.nmpmessaging.conversation

import no.fenrivex.nmpmessaging.data.MessageItem

internal object ConversationStateDeduplicator {
    /**
     * Always returns Success; an empty input gives an empty Success, never an error.
     */
    fun deduplicate(messages: List<MessageItem>): ConversationState.Success<List<MessageItem>> {
        // Keeps the first message for each id, in the original order
        val deduplicatedMessages = messages.distinctBy { it.id }
        return ConversationState.Success(deduplicatedMessages)
    }
}
