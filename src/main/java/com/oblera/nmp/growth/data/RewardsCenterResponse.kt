/*
 * Top-level rewards center JSON shape, a context plus its sections, both declared non-null.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class RewardsCenterResponse(
    @JsonProperty("context") val context: RewardsCenterContext,
    @JsonProperty("sections") val sections: RewardsCenterSections
)
