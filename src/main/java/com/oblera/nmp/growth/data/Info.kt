package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * How a challenge works: a title, the steps in order and an optional ship-it note.
 */
data class Info(
    @JsonProperty("title") val title: String?,
    @JsonProperty("steps") val steps: List<Step> = emptyList(),
    @JsonProperty("shipItInfo") val shipItInfo: ShipItInfo?,
)
