package no.fenrivex.trust.core.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Data class holding the conversations with possible review candidates
 * Example of a response
 * 'conversations': [ {
 *   "userId": 12345678,
 *   "activeUser": true,
 *   "userDisplayName": "Jane Doe",
 *   "conversationId": "555e95d8-a89c-3a85-a692-06ee874f7e01",
 *   "userProfilePictureUrl": "Jane Doe"
 *   }
 * ]
 *
 */
data class ReviewCandidates @JsonCreator constructor(
    @JsonProperty("conversations")
    val conversations: List<Buyer>?
)
