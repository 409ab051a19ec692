/*
 * Jackson-mapped claim data: optional guide URL and duration, plus a required private-seller flag.
 */
package no.fenrivex.objectpage

import com.fasterxml.jackson.annotation.JsonProperty

data class Claim(
    @JsonProperty("guide-url")
    val guideUrl: String?,
    @JsonProperty("duration")
    val duration: Int?,
    @JsonProperty("is-private-seller")
    val isPrivateSeller: Boolean,
)
