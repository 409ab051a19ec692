package no.fenrivex.nmpmessaging.conversation

import no.fenrivex.nmpmessaging.ConversationMode

/**
 * What the conversation screen starts from: an existing conversation, or an item and partner to
 * write to for the first time.
 */
data class ConversationArgs(
    val conversationId: String? = null,
    val partnerId: String? = null,
    val partnerName: String? = null,
    val partnerImage: String? = null,
    val anonymous: Boolean? = null,
    val memberSince: Int? = null,
    val eidVerified: Boolean? = null,
    val ratingCount: Int? = null,
    val ratingScore: String? = null,
    val itemId: String? = null,
    val itemType: String? = null,
    val conversationMode: ConversationMode = ConversationMode.Conversation(),
)
