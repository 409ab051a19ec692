/*
 * Jackson-bound reward sections; head is required, while nextStep, reward and info may be absent.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class AdBumpRewardSections(
    @JsonProperty("head")
    val head: Head,
    @JsonProperty("nextStep")
    val nextStep: AdBumpNextStep?,
    @JsonProperty("reward")
    val reward: Reward?,
    @JsonProperty("info")
    val info: Info?
)
