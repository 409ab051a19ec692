/*
 * Lists the places the messaging feature can navigate to as NavigationDestination values; the
 * subtype picks the screen and its fields carry what that screen is opened with.
 */
package no.fenrivex.messaging.ui.navigation

import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.nmpmessaging.data.Partner

sealed interface MessagingScreens : NavigationDestination {

    data object Inbox : MessagingScreens

    /**
     * All five fields default to null, so any mix may be given; openConversation fills in only
     * conversationId.
     */
    data class Conversation(
        val conversationId: String? = null,
        val partnerId: String? = null,
        val itemId: String? = null,
        val itemType: String? = null,
        val partner: Partner? = null,
    ) : MessagingScreens

    data class ConversationGroup(
        val groupId: String,
        val itemType: String,
    ) : MessagingScreens

    data class ConversationImageViewer(
        val path: String,
        val mimeType: String?,
    ) : MessagingScreens

    companion object {
        fun openConversation(conversationId: String): MessagingScreens = Conversation(conversationId = conversationId)
    }
}
