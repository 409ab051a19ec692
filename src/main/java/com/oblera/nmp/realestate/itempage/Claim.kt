/*
 * Jackson-mapped claim details with hyphenated JSON keys, where the guide URL and duration may be
 * absent.
 */
package com.oblera.nmp.realestate.itempage

import com.fasterxml.jackson.annotation.JsonProperty

data class Claim(
    @JsonProperty("guide-url")
    val guideUrl: String?,
    @JsonProperty("duration")
    val duration: Int?,
    @JsonProperty("is-private-seller")
    val isPrivateSeller: Boolean
)
