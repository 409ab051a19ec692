/*
 * Holds a user's identity fields, each bound to a JSON key through Jackson annotations.
 */
package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

/**
 * The JSON key avatar fills profileImageUrl, and every property defaults to null when not passed.
 */
public data class UserIdentity(
    @JsonProperty("localProfileId") val localProfileId: String? = null,
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("avatar") val profileImageUrl: String? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("memberSince") val memberSince: Date? = null,
    @JsonProperty("verified") val verified: Boolean? = null
)
