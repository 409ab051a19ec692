/*
 * Wraps the list of challenge tabs read from the JSON key tabs.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class ChallengeSection(
    @JsonProperty("tabs") val tabs: List<ChallengeTab>,
)
