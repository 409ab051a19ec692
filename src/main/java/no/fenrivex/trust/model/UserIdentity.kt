/*
 * Carries a user's public identity, which Jackson deserializes. The JSON key avatar maps to
 * profileImageUrl, and every field is nullable.
 */
package no.fenrivex.trust.model

import com.fasterxml.jackson.annotation.JsonProperty

import java.util.Date

data class UserIdentity(
    @JsonProperty("name")
    val name: String?,
    @JsonProperty("avatar")
    val profileImageUrl: String?,
    @JsonProperty("memberSince")
    val memberSince: Date?,
    @JsonProperty("verified")
    val verified: Boolean?,
    @JsonProperty("description")
    val description: String?,

    )
