/*
 * Nests identity, reputation and settings under one profile, each nullable and bound to its JSON
 * key.
 */
package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * This is not a data class, so equals compares references.
 */
public class UserProfile(
    @JsonProperty("identity") val identity: UserIdentity?,
    @JsonProperty("reputation") val reputation: UserReputation?,
    @JsonProperty("settings") val settings: UserSettings?
)
