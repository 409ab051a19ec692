/*
 * Buyer details read from JSON through the annotated constructor, where several JSON keys differ
 * from the property names, such as activeUser for isActiveUser.
 */
package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only buyerProfilePictureUrl may be null; the other four properties are non-null.
 */
data class Buyer @JsonCreator constructor(
    @field:JsonProperty("userId") val userId: Long,
    @field:JsonProperty("activeUser") val isActiveUser: Boolean,
    @field:JsonProperty("userDisplayName") val buyerName: String,
    @field:JsonProperty("conversationId") val conversationId: String,
    @field:JsonProperty("userProfilePictureUrl") val buyerProfilePictureUrl: String?
)
