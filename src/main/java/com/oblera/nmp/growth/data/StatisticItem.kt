/*
 * Jackson-bound statistic entry with an icon, text and title, each of which may be absent.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class StatisticItem(
    @JsonProperty("icon") val icon: String?,
    @JsonProperty("text") val text: String?,
    @JsonProperty("title") val title: String?
)
