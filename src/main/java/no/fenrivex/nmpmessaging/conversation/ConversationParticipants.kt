package no.fenrivex.nmpmessaging.conversation

/**
 * The partner a first message is sent to.
 */
data class ConversationParticipants(
    val userId: String,
    val name: String,
    val image: String?,
)
