/*
 * The new conversation's id and any messages it already holds; messages default to empty when
 * absent.
 */
package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class CreateConversationResponse(
    @JsonProperty("conversationId") val conversationId: String,
    @JsonProperty("messages") val messages: List<ConversationMessage> = emptyList(),
)
