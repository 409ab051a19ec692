package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * How far the user has come towards a reward.
 */
data class Progress(
    @JsonProperty("totalSteps") val totalSteps: Int?,
    @JsonProperty("completedSteps") val completedSteps: Int?,
    @JsonProperty("progressType") val progressType: ProgressType?,
)
