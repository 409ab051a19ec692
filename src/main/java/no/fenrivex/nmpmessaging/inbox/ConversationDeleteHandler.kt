/*
 * Deletes a batch of conversations, reporting completion through onSuccess and a failure through
 * onError.
 */
package no.fenrivex.nmpmessaging.inbox

import no.fenrivex.nmpmessaging.data.ConversationItem

interface ConversationDeleteHandler {
    fun deleteConversations(
        conversations: List<ConversationItem>,
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit,
    )
}
