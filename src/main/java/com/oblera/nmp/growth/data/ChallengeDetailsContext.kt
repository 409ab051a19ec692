/*
 * Carries the top-level flags and required step count of a challenge details payload, mapped from
 * JSON by Jackson.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class ChallengeDetailsContext(
    @JsonProperty("expired") val expired: Boolean,
    @JsonProperty("hasRewards") val hasRewards: Boolean,
    @JsonProperty("requiredSteps") val requiredSteps: Int,
    @JsonProperty("challengeName") val challengeName: String? = null,
)
