/*
 * An ad's status type and text; either is null when absent, and unknown keys are ignored.
 */
package no.fenrivex.nmpmessaging.data.services

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AdStatus(
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("text") val text: String? = null,
)
