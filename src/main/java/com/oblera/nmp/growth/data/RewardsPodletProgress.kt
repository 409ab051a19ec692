package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Progress shown in the rewards podlet of the ad management: completed of total.
 */
data class RewardsPodletProgress(
    @JsonProperty("completed") val completed: Int?,
    @JsonProperty("total") val total: Int?,
    @JsonProperty("progressType") val progressType: ProgressType?,
) {
    enum class ProgressType {
        STEP,
        PERCENTAGE,
    }
}
