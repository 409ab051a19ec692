/*
 * Counterpart summary mapped from JSON; every property is nullable, so callers must handle null
 * for each field.
 */
package com.oblera.nmp.trust.service.response

import com.fasterxml.jackson.annotation.JsonProperty

data class Counterpart(
    @JsonProperty("role") val role: String?,
    @JsonProperty("displayName") val displayName: String?,
    @JsonProperty("userExternalId") val userExternalId: String?,
    @JsonProperty("overallScore") val overallScore: Float?
)
