package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A page of messages, newest first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ConversationMessagesResult(
    @JsonProperty("messages") val messages: List<ConversationMessage> = emptyList(),
)
