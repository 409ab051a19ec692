package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A conversation about the item, as listed for one item, with the other party.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InboxConversation(
    @JsonProperty("conversationId") val id: String,
    @JsonProperty("partner") val partner: InboxConversationPartner,
) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class InboxConversationPartner(
        @JsonProperty("id") val id: String,
        @JsonProperty("name") val name: String? = null,
        @JsonProperty("profilePictureUrl") val profilePictureUrl: String? = null,
    )
}
