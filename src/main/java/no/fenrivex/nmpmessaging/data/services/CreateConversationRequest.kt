/*
 * Request bodies for starting a conversation. The item, the partner and the first message are
 * serialized under the JSON names shown.
 */
package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Starts a conversation with the partner about an item, with its first message.
 */
data class CreateConversationRequest(
    @JsonProperty("item") val item: CreateConversationItem,
    @JsonProperty("partnerId") val partnerId: String,
    @JsonProperty("message") val message: CreateConversationMessage,
)

/**
 * The item the conversation is about, given by its id and type.
 */
data class CreateConversationItem(
    @JsonProperty("id") val id: String,
    @JsonProperty("type") val type: String,
)

/**
 * With NON_NULL, null attachments leave the attachments key out of the JSON, so a text-only
 * message sends no attachments field.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class CreateConversationMessage(
    @JsonProperty("content") val content: String,
    @JsonProperty("messageType") val messageType: String,
    @JsonProperty("attachments") val attachments: List<ConversationMessageAttachment>? = null,
)
