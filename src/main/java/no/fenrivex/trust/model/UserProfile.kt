/*
 * Top-level profile that pairs a user's identity with their reputation, either of which may be
 * null.
 */
package no.fenrivex.trust.model

import com.fasterxml.jackson.annotation.JsonProperty

class UserProfile(
    @JsonProperty("identity")
    val identity: UserIdentity?,
    @JsonProperty("reputation")
    val reputation: UserReputation?
)
