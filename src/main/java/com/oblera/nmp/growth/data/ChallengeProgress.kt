/*
 * Holds a challenge's progress figures; all four fields are nullable, so callers must handle each
 * being absent.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class ChallengeProgress(
    @JsonProperty("totalSteps") val totalSteps: Int?,
    @JsonProperty("completedSteps") val completedSteps: Int?,
    @JsonProperty("progressType") val progressType: ProgressType?,
    @JsonProperty("label") val label: String?,
)
