/*
 * Jackson-mapped statistics summary holding a heading, a "view more" label and URL pair, and the
 * list of statistic items. Every field is nullable and defaults to null.
 */
package com.oblera.nmp.foundation.adinput.managead.net

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.foundation.adinput.managead.AdStatistic

@StabilityInferred(parameters = 0)
data class AdStatisticsResult(
    @JsonProperty("heading")
    val heading: String? = null,
    @JsonProperty("viewMoreLabel")
    val viewMoreLabel: String? = null,
    @JsonProperty("viewMoreUrl")
    val viewMoreUrl: String? = null,
    @JsonProperty("items")
    val items: List<AdStatistic>? = null
) {
}
