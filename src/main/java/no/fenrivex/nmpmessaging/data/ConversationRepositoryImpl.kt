/*
 * Implements ConversationRepository by forwarding network calls to MessagingConversationService
 * and draft calls to MessageDraftDataSource. Each nullable user id goes through orEmpty, since the
 * service takes a non-null id. sendMessage and sendNewMessage only assemble request objects and
 * route them through replyMessage and createConversation, so any change to those two affects both
 * send paths. Draft reads and writes are moved to Dispatchers.IO so work in the data source stays
 * off the caller's thread.
 */
package no.fenrivex.nmpmessaging.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.fenrivex.nmpmessaging.conversation.ConversationParticipants
import no.fenrivex.nmpmessaging.data.draft.MessageDraftDataSource
import no.fenrivex.nmpmessaging.data.draft.MessageDraftEntity
import no.fenrivex.nmpmessaging.data.services.ConversationAttachmentResult
import no.fenrivex.nmpmessaging.data.services.ConversationMessage
import no.fenrivex.nmpmessaging.data.services.ConversationMessageAttachment
import no.fenrivex.nmpmessaging.data.services.ConversationMessagesResult
import no.fenrivex.nmpmessaging.data.services.ConversationResult
import no.fenrivex.nmpmessaging.data.services.ConversationUploadCredentials
import no.fenrivex.nmpmessaging.data.services.CreateConversationItem
import no.fenrivex.nmpmessaging.data.services.CreateConversationMessage
import no.fenrivex.nmpmessaging.data.services.CreateConversationRequest
import no.fenrivex.nmpmessaging.data.services.CreateConversationResponse
import no.fenrivex.nmpmessaging.data.services.MessagingConfigurationResponse
import no.fenrivex.nmpmessaging.data.services.MessagingConversationService
import no.fenrivex.nmpmessaging.data.services.ReplyConversationRequest

class ConversationRepositoryImpl(
    private val conversationService: MessagingConversationService,
    private val messageDraftDataSource: MessageDraftDataSource,
) : ConversationRepository {

    override suspend fun getConversation(userId: String?, conversationId: String): ConversationResult =
        conversationService.getConversation(userId.orEmpty(), conversationId)

    /**
     * timeFrom passes through unchanged, null included.
     */
    override suspend fun getMessages(userId: String?, conversationId: String, timeFrom: Long?): ConversationMessagesResult =
        conversationService.getMessages(userId.orEmpty(), conversationId, timeFrom)

    override suspend fun replyMessage(
        senderId: String?,
        conversationId: String,
        message: ReplyConversationRequest,
    ): ConversationMessage = conversationService.replyMessage(senderId.orEmpty(), conversationId, message)

    override suspend fun createConversation(userId: String?, request: CreateConversationRequest): CreateConversationResponse =
        conversationService.createConversation(userId.orEmpty(), request)

    /**
     * A reply in an existing conversation; the conversation must exist.
     */
    override suspend fun sendMessage(
        userId: String?,
        conversationId: String,
        text: String,
        attachments: List<ConversationMessageAttachment>?,
        type: String,
        allowCreateNewConversation: Boolean,
    ): ConversationMessage = replyMessage(userId, conversationId, ReplyConversationRequest(text, type, attachments))

    /**
     * Starts a conversation about the item. itemId and itemType form the item, and only
     * sendTo.userId goes out as partnerId, while name and image are not sent. The first message
     * carries text, type and attachments. For item 42 of type AD sent to user u1, the request
     * holds item (42, AD) and partnerId u1.
     */
    override suspend fun sendNewMessage(
        userId: String?,
        itemType: String,
        itemId: String,
        text: String,
        attachments: List<ConversationMessageAttachment>?,
        sendTo: ConversationParticipants,
        type: String,
    ): CreateConversationResponse = createConversation(
        userId,
        CreateConversationRequest(
            item = CreateConversationItem(itemId, itemType),
            partnerId = sendTo.userId,
            message = CreateConversationMessage(text, type, attachments),
        ),
    )

    override suspend fun deleteConversation(userId: String?, conversationId: String) {
        conversationService.deleteConversation(userId.orEmpty(), conversationId)
    }

    override suspend fun deleteConversationGroup(userId: String?, adId: String, adType: String, lastInteraction: Long?) {
        // The service receives the user id, adType, adId and lastInteraction in that order, which
        // differs from this method's adId-then-adType order. Keep the mapping if either side
        // changes.
        conversationService.deleteConversationGroup(userId.orEmpty(), adType, adId, lastInteraction)
    }

    override suspend fun getAttachmentUrl(userId: String?, objectId: String, width: Int): ConversationAttachmentResult =
        conversationService.getAttachmentUrl(userId.orEmpty(), objectId, width)

    override suspend fun getUploadCredentials(userId: String?, contentType: String): ConversationUploadCredentials =
        conversationService.getUploadCredentials(userId.orEmpty(), contentType)

    /**
     * Takes no user id, unlike the other service calls.
     */
    override suspend fun getConfigurations(): MessagingConfigurationResponse = conversationService.getConfigurations()

    /**
     * withContext hands back the data source's result, null included, and the caller resumes on
     * its own dispatcher.
     */
    override suspend fun getDraft(id: String): MessageDraftEntity? = withContext(Dispatchers.IO) {
        messageDraftDataSource.getDraft(id)
    }

    /**
     * The write runs on the IO dispatcher, and the caller suspends until it finishes.
     */
    override suspend fun setDraft(id: String, draft: MessageDraftEntity) = withContext(Dispatchers.IO) {
        messageDraftDataSource.setDraft(id, draft)
    }
}
