package com.oblera.nmp.realestate.itempage.newconstruction.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * An image of a new construction project or unit.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Image(
    @JsonProperty("url") val url: String? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("path") val path: String? = null,
)
