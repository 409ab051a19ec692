/*
 * Describes an ad's state from JSON: display and label text plus a typed status.
 */
package com.oblera.nmp.foundation.adinput.managead

import com.fasterxml.jackson.annotation.JsonProperty

data class AdSummaryState(
    @JsonProperty("display") val display: String,
    @JsonProperty("label") val label: String,
    @JsonProperty("type") val type: AdStatusType,
)
