package no.fenrivex.messaging.ui

import java.io.Serializable
import no.fenrivex.nmpmessaging.ConversationMode
import no.fenrivex.nmpmessaging.data.Partner

/**
 * What the detail pane of the tablet inbox shows: one conversation, or the conversations about
 * one of the user's ads.
 */
sealed interface MessagingMasterDetailScreens {
    data class Conversation(
        val conversationId: String? = null,
        val partnerId: String? = null,
        val itemId: String? = null,
        val itemType: String? = null,
        val partner: Partner? = null,
        val mode: ConversationMode = ConversationMode.Conversation(),
    ) : MessagingMasterDetailScreens

    data class Group(
        val groupId: String,
        val itemType: String,
    ) : MessagingMasterDetailScreens, Serializable
}
