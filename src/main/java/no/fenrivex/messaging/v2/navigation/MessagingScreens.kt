/*
 * Messaging navigation destinations form a sealed set of data classes, so a `when` over them can
 * be exhaustive and each destination compares by its fields.
 */
package no.fenrivex.messaging.v2.navigation

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.nmpmessaging.ConversationMode

sealed interface MessagingScreens : NavigationDestination {
    data class NewMessaging(
        val showToolbar: Boolean,
        val groupId: String? = null
    ) : MessagingScreens

    /**
     * Every field has a default, so this destination can be built from any subset of ids; mode
     * falls back to a new ConversationMode.Conversation().
     */
    data class NewConversation(
        val conversationId: String? = null,
        val partnerId: String? = null,
        val partnerName: String? = null,
        val itemId: String? = null,
        val mode: ConversationMode = ConversationMode.Conversation()
    ) : MessagingScreens

    data class ConversationGroup(
        val groupId: String
    ) : MessagingScreens
}
