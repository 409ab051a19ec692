/*
 * Forwards toConversation, with its four optional arguments unchanged, to
 * MessagingGraphDirections.toConversation, so this screen reuses the graph-level action.
 */
package no.fenrivex.messaging.v2

import androidx.compose.runtime.internal.StabilityInferred
import androidx.navigation.NavDirections
import no.fenrivex.messaging.MessagingGraphDirections

@StabilityInferred(parameters = 0)
class ConversationGroupFragmentDirections private constructor() {
    companion object {
        /**
         * Each argument defaults to null, so callers pass only the identifiers they have.
         */
        fun toConversation(
            conversationId: String? = null,
            partnerId: String? = null,
            partnerName: String? = null,
            itemId: String? = null
        ): NavDirections =
            MessagingGraphDirections.toConversation(conversationId, partnerId, partnerName, itemId)
    }
}
