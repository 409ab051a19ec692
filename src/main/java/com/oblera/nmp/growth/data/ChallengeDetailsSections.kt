/*
 * Groups the detail view's sections; head is non-nullable, while nextStep, reward and info may be
 * null.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class ChallengeDetailsSections(
    @JsonProperty("head") val head: Head,
    @JsonProperty("nextStep") val nextStep: NextStep?,
    @JsonProperty("reward") val reward: Reward?,
    @JsonProperty("info") val info: Info?,
)
