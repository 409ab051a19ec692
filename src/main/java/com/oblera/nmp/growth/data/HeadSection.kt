package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The introduction at the top of the rewards centre.
 */
data class HeadSection(
    @JsonProperty("text") val text: String,
)
