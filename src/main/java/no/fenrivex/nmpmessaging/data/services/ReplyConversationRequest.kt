/*
 * Body of a reply in an existing conversation; null attachments leave the key out of the JSON.
 */
package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonInclude(JsonInclude.Include.NON_NULL)
data class ReplyConversationRequest(
    @JsonProperty("content") val content: String,
    @JsonProperty("messageType") val messageType: String,
    @JsonProperty("attachments") val attachments: List<ConversationMessageAttachment>? = null,
)
