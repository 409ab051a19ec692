/*
 * Jackson-bound reward status: an expiry flag, whether rewards exist, and the required step count.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class AdBumpRewardContext(
    @JsonProperty("expired")
    val expired: Boolean,
    @JsonProperty("hasRewards")
    val hasRewards: Boolean,
    @JsonProperty("requiredSteps")
    val requiredSteps: Int
)
