package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The link from a challenge card to its details page; startDate is set for challenges not begun.
 */
data class Details(
    @JsonProperty("text") val text: String,
    @JsonProperty("link") val link: String,
    @JsonProperty("startDate") val startDate: String? = null,
)
