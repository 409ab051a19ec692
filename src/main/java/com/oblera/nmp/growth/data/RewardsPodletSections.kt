/*
 * Jackson-mapped section block. The JSON keys head and iconName bind to header and icon, which
 * toRewardsPodletData later copies over.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class RewardsPodletSections(
    @JsonProperty("head") val header: Head?,
    @JsonProperty("progress") val progress: RewardsPodletProgress?,
    @JsonProperty("actions") val actions: List<Action>?,
    @JsonProperty("iconName") val icon: String?
)
