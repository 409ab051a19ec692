/*
 * Holds a statistics section bound by Jackson from JSON. items is a list of rows, and each row is
 * its own list of StatisticItem. title is the only non-nullable property.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class UserStatisticsSection(
    @JsonProperty("emptyState")
    val emptyState: EmptyState?,
    @JsonProperty("items")
    val items: List<List<StatisticItem>>?,
    @JsonProperty("text")
    val text: String?,
    @JsonProperty("timeFrame")
    val timeFrame: TimeFrame?,
    @JsonProperty("title")
    val title: String,
)
