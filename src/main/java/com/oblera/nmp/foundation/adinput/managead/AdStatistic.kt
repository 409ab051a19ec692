/*
 * One ad statistic; a missing type reads as OTHER and a missing count as 0.
 */
package com.oblera.nmp.foundation.adinput.managead

import com.fasterxml.jackson.annotation.JsonProperty

data class AdStatistic(
    @JsonProperty("type") val type: AdStatisticType = AdStatisticType.OTHER,
    @JsonProperty("label") val label: String,
    @JsonProperty("count") val count: Int = 0,
)
