package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The ids of the user's conversations about one item; null when the response has none.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdConversationIdResponse(
    @JsonProperty("conversationIds")
    val conversationIds: List<String>?
)
