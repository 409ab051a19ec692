/*
 * Jackson-mapped pair of a feature id and whether it is enabled.
 */
package com.oblera.nmp.mobility.itempage

import com.fasterxml.jackson.annotation.JsonProperty

data class Feature(
    @JsonProperty("enabled")
    val enabled: Boolean,
    @JsonProperty("id")
    val id: String
)
