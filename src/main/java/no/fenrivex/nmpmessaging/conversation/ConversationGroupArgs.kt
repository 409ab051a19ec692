package no.fenrivex.nmpmessaging.conversation

/**
 * The item whose conversations the group screen lists.
 */
data class ConversationGroupArgs(
    val itemId: String,
    val itemType: String,
)
