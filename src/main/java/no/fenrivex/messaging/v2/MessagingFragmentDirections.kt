/*
 * Builds navigation actions away from the messaging screen: conversation targets hand off to the
 * graph-wide directions, while group navigation uses a local NavDirections whose arguments Bundle
 * is rebuilt on each read.
 */
package no.fenrivex.messaging.v2

import android.os.Bundle
import androidx.navigation.NavDirections
import no.fenrivex.messaging.MessagingGraphDirections
import no.fenrivex.messaging.R

class MessagingFragmentDirections private constructor() {
    companion object {
        fun toConversation(
            conversationId: String? = null,
            partnerId: String? = null,
            partnerName: String? = null,
            itemId: String? = null
        ): NavDirections {
            // Delegating keeps this screen on the graph's shared conversation action and its
            // argument handling.
            return MessagingGraphDirections.toConversation(
                conversationId = conversationId,
                partnerId = partnerId,
                partnerName = partnerName,
                itemId = itemId
            )
        }

        fun toConversationGroup(groupId: String): NavDirections =
            ToConversationGroup(groupId)
    }

    private data class ToConversationGroup(val groupId: String) : NavDirections {
        override val actionId = R.id.toConversationGroup
        override val arguments: Bundle
            get() = Bundle().apply {
                // The key must match the destination's declared argument name.
                putString("groupId", groupId)
            }

    }
}
