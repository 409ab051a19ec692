/*
 * Jackson-bound top-level reward response, pairing the status context with its content sections.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class AdBumpRewardResponse(
    @JsonProperty("context")
    val context: AdBumpRewardContext,
    @JsonProperty("sections")
    val sections: AdBumpRewardSections
)
