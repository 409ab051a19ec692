/*
 * Maps two nullable integer settings read from the JSON keys grid and list.
 */
package com.oblera.nmp.foundation.advertising.data.remote.models.config

import com.fasterxml.jackson.annotation.JsonProperty

data class Intermingle(
    @field:JsonProperty("grid")
    val grid: Int?,
    @field:JsonProperty("list")
    val list: Int?
)
