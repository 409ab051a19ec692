/*
 * A label paired with a name, both read from JSON as strings.
 */
package com.oblera.nmp.foundation.adinput.managead

import com.fasterxml.jackson.annotation.JsonProperty

data class AdSummaryType(
    @JsonProperty("label") val label: String,
    @JsonProperty("name") val name: String,
)
