/*
 * Declares the suspend operations the messaging screens need: reading, creating, replying to and
 * deleting conversations on the messaging service; fetching attachment URLs, upload credentials
 * and configuration; and reading and writing local drafts. Most calls take a nullable user id and
 * leave its handling to the implementation.
 */
package no.fenrivex.nmpmessaging.data

import no.fenrivex.nmpmessaging.conversation.ConversationParticipants
import no.fenrivex.nmpmessaging.data.draft.MessageDraftEntity
import no.fenrivex.nmpmessaging.data.services.ConversationAttachmentResult
import no.fenrivex.nmpmessaging.data.services.ConversationMessage
import no.fenrivex.nmpmessaging.data.services.ConversationMessageAttachment
import no.fenrivex.nmpmessaging.data.services.ConversationMessagesResult
import no.fenrivex.nmpmessaging.data.services.ConversationResult
import no.fenrivex.nmpmessaging.data.services.ConversationUploadCredentials
import no.fenrivex.nmpmessaging.data.services.CreateConversationRequest
import no.fenrivex.nmpmessaging.data.services.CreateConversationResponse
import no.fenrivex.nmpmessaging.data.services.MessagingConfigurationResponse
import no.fenrivex.nmpmessaging.data.services.ReplyConversationRequest

/**
 * Conversations, their messages and attachments on the messaging service, and the local drafts.
 */
interface ConversationRepository {
    suspend fun getConversation(userId: String?, conversationId: String): ConversationResult

    suspend fun getMessages(userId: String?, conversationId: String, timeFrom: Long?): ConversationMessagesResult

    /**
     * message carries the text, type and optional attachments of the reply.
     */
    suspend fun replyMessage(senderId: String?, conversationId: String, message: ReplyConversationRequest): ConversationMessage

    suspend fun createConversation(userId: String?, request: CreateConversationRequest): CreateConversationResponse

    /**
     * Needs an existing conversation id. sendNewMessage covers a first message, where an item and
     * a partner stand in for the id.
     */
    suspend fun sendMessage(
        userId: String?,
        conversationId: String,
        text: String,
        attachments: List<ConversationMessageAttachment>?,
        type: String,
        allowCreateNewConversation: Boolean,
    ): ConversationMessage

    suspend fun sendNewMessage(
        userId: String?,
        itemType: String,
        itemId: String,
        text: String,
        attachments: List<ConversationMessageAttachment>?,
        sendTo: ConversationParticipants,
        type: String,
    ): CreateConversationResponse

    /**
     * deleteConversationGroup removes an ad's conversations as one inbox group, matching a
     * MultiConversationItem whose id is the adId. Its lastInteraction may be null.
     */
    suspend fun deleteConversation(userId: String?, conversationId: String)

    suspend fun deleteConversationGroup(userId: String?, adId: String, adType: String, lastInteraction: Long?)

    suspend fun getAttachmentUrl(userId: String?, objectId: String, width: Int): ConversationAttachmentResult

    suspend fun getUploadCredentials(userId: String?, contentType: String): ConversationUploadCredentials

    suspend fun getConfigurations(): MessagingConfigurationResponse

    /**
     * Nullable, so callers must handle a conversation without a stored draft.
     */
    suspend fun getDraft(id: String): MessageDraftEntity?

    suspend fun setDraft(id: String, draft: MessageDraftEntity)
}
