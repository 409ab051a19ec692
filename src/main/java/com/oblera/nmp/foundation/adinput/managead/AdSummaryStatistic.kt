/*
 * A labelled statistic from JSON, with its value kept as a string.
 */
package com.oblera.nmp.foundation.adinput.managead

import com.fasterxml.jackson.annotation.JsonProperty

data class AdSummaryStatistic(
    @JsonProperty("label") val label: String,
    @JsonProperty("value") val value: String,
)
