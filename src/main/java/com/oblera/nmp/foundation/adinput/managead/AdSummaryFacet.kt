package com.oblera.nmp.foundation.adinput.managead

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A tab of the ad list; name is sent back as the facet query parameter.
 */
data class AdSummaryFacet(
    @JsonProperty("name") val name: String,
    @JsonProperty("label") val label: String,
    @JsonProperty("total") val total: Int = 0,
)
