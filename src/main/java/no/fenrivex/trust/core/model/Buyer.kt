package no.fenrivex.trust.core.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Data class that contains the buyer information
 *
 * Example of a response:
 * "userId": 12345678,
 * "activeUser": true,
 * "userDisplayName": "Jane Doe",
 * "conversationId": "555e95d8-a89c-3a85-a692-06ee874f7e01",
 * "userProfilePictureUrl": "Jane Doe"
 */
data class Buyer @JsonCreator constructor(
    @JsonProperty("userId")
    val userId: Long,
    @JsonProperty("activeUser")
    val isActiveUser: Boolean,
    @JsonProperty("userDisplayName")
    val buyerName: String,
    @JsonProperty("conversationId")
    val conversationId: String,
    @JsonProperty("userProfilePictureUrl")
    val buyerProfilePictureUrl: String?
)
