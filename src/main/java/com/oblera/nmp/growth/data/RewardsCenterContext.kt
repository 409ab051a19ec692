/*
 * Wraps the optional active experiment that comes with a rewards center payload.
 */
package com.oblera.nmp.growth.data

import com.fasterxml.jackson.annotation.JsonProperty

data class RewardsCenterContext(
    @JsonProperty("activeExperiment") val activeExperiment: ActiveExperiment?
)
