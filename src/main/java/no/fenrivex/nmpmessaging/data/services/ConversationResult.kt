package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

/**
 * One conversation as the messaging service returns it, with its partner and last message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ConversationResult(
    @JsonProperty("conversationId") val id: String? = null,
    @JsonProperty("itemId") val itemId: String? = null,
    @JsonProperty("itemType") val itemType: String? = null,
    @JsonProperty("subject") val subject: String? = null,
    @JsonProperty("partnerId") val partnerId: String? = null,
    @JsonProperty("partnerName") val partnerName: String? = null,
    @JsonProperty("partnerImageUrl") val partnerImageUrl: String? = null,
    @JsonProperty("isEidVerified") val isEidVerified: Boolean? = null,
    @JsonProperty("partnerRatingCount") val partnerRatingCount: Int? = null,
    @JsonProperty("partnerRatingScore") val partnerRatingScore: String? = null,
    @JsonProperty("partnerMemberSince") val partnerMemberSince: Int? = null,
    @JsonProperty("lastMessagePreview") val lastMessagePreview: String? = null,
    @JsonProperty("lastMessageOutgoing") val lastMessageOutgoing: Boolean? = null,
    @JsonProperty("lastMessageAttachmentsCount") val lastMessageAttachmentsCount: Int = 0,
    @JsonProperty("lastMessageDate") val lastMessageDate: Date? = null,
    @JsonProperty("unseenCounter") val unseenCounter: Int = 0,
)
