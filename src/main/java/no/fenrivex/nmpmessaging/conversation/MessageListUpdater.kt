/*
 * Replaces the view model's message list with a regrouped list built from the given messages.
 */
package no.fenrivex.nmpmessaging.conversation

import no.fenrivex.nmpmessaging.data.MessageItem

internal class MessageListUpdater(
    private val viewModel: ConversationViewModel,
    private val timeFrom: Long?,
    private val messages: List<MessageItem>,
) {
    fun update() {
        viewModel.messageList = MessageGroupHelper.groupMessages(
            if (timeFrom != null) {
                viewModel.messageList + messages
            } else {
                messages
            },
        )
    }
}
