/*
 * Describes a titled list of items with optional text and time frame, bound from JSON keys through
 * Jackson; title is the only non-nullable property.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class TrendingItemsSection(
    @JsonProperty("title")
    val title: String,
    @JsonProperty("text")
    val text: String?,
    @JsonProperty("timeFrame")
    val timeFrame: TimeFrame?,
    @JsonProperty("items")
    val items: List<Item>?,
)
