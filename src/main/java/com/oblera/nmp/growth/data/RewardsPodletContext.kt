/*
 * Carries the optional challenge name given as context to a rewards podlet.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class RewardsPodletContext(
    @JsonProperty("challengeName") val challengeName: String?
)
