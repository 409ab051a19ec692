/*
 * Creates a conversation whose first message is this one, for an item and partner. It merges the
 * returned messages into the view model's list, adopts the new conversation id and tracks the
 * first contact.
 */
package no.fenrivex.nmpmessaging.conversation

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update
import no.fenrivex.nmpmessaging.TrackEvent
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.services.ConversationMessageAttachment
import no.fenrivex.nmpmessaging.data.services.CreateConversationItem
import no.fenrivex.nmpmessaging.data.services.CreateConversationMessage
import no.fenrivex.nmpmessaging.data.services.CreateConversationRequest
import no.fenrivex.nmpmessaging.mapper.toMessageItem

internal suspend fun sendMessageFirstContact(
    viewModel: ConversationViewModel,
    itemId: String,
    itemType: String,
    partnerId: String,
    text: String,
    messageType: String,
    attachments: Ref.ObjectRef<List<ConversationMessageAttachment>>,
    ad: Ad?
) {
    val conversationResponse = viewModel.conversationRepository.createConversation(
        viewModel.userId,
        CreateConversationRequest(
            item = CreateConversationItem(itemId, itemType),
            partnerId = partnerId,
            message = CreateConversationMessage(text, messageType, attachments.element)
        )
    )
    val conversationMessages = conversationResponse.messages
    val messages = conversationMessages.map { it.toMessageItem() }
    // The returned messages go in front because the list is newest first, and the combined list is
    // regrouped.
    viewModel.messageList = MessageGroupHelper.groupMessages(messages + viewModel.messageList)
    // Storing the new id makes later sends post into the conversation directly, and refreshPartner
    // then reloads the partner, item and block state from it.
    if (viewModel.uiState.value.conversationId != conversationResponse.conversationId) {
        viewModel.uiState.update { it.copy(conversationId = conversationResponse.conversationId) }
        viewModel.refreshPartner()
    }
    viewModel.track(
        TrackEvent.FirstContactSuccess(
            itemId,
            ad?.title,
            ad?.category,
            ad?.vertical
        )
    )
}
