/*
 * Claim details read from hyphenated JSON keys; only isPrivateSeller is non-nullable.
 */
package com.oblera.nmp.job.itempage

import com.fasterxml.jackson.annotation.JsonProperty

data class Claim(
    @JsonProperty("guide-url")
    val guideUrl: String?,
    @JsonProperty("duration")
    val duration: Int?,
    @JsonProperty("is-private-seller")
    val isPrivateSeller: Boolean
)
