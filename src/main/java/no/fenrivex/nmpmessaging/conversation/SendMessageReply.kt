/*
 * Sends a reply through the conversation repository and puts the returned message in front of the
 * view model's current messages before regrouping them. Attachments come through a shared
 * reference, so the request uses whatever list it holds when run executes.
 */
package no.fenrivex.nmpmessaging.conversation

import kotlin.jvm.internal.Ref

import no.fenrivex.nmpmessaging.data.services.ConversationMessageAttachment
import no.fenrivex.nmpmessaging.data.services.ReplyConversationRequest
import no.fenrivex.nmpmessaging.mapper.toMessageItem

internal class SendMessageReply(
    private val viewModel: ConversationViewModel,
    private val text: String,
    private val messageType: String,
    private val attachments: Ref.ObjectRef<List<ConversationMessageAttachment>>,
) {
    suspend fun run() {
        // If replyMessage throws, the message list is left unchanged.
        val sentMessage = viewModel.conversationRepository.replyMessage(
            senderId = viewModel.userId,
            conversationId = viewModel.uiState.value.conversationId.orEmpty(),
            message = ReplyConversationRequest(
                content = text,
                messageType = messageType,
                attachments = attachments.element,
            ),
        )
        // The sent message goes ahead of the existing list, and the whole list is then regrouped.
        viewModel.messageList =
            MessageGroupHelper.groupMessages(listOf(sentMessage.toMessageItem()) + viewModel.messageList)
    }
}
