package com.oblera.nmp.mobility.itempage.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Dates of the last and the next periodic vehicle inspection.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class EuCheck(
    @JsonProperty("last") val last: String? = null,
    @JsonProperty("next") val next: String? = null,
) : Serializable
