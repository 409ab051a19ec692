package no.fenrivex.nmpmessaging.conversation

/**
 * Represents the current loading/result state of the main conversation content.
 */
sealed class ConversationState<out T> {
    /**
     * Loading and Error carry no messages; only Success holds data.
     */
    object Loading : ConversationState<Nothing>()
    data class Success<T>(val messages: T) : ConversationState<T>()
    data class Error(val throwable: Throwable) : ConversationState<Nothing>()
}
