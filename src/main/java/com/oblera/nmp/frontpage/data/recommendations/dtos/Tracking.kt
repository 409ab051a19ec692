package com.oblera.nmp.frontpage.data.recommendations.dtos

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * Tracking data of a recommendation item; only the Pulse part is read.
 */
data class Tracking(
    @JsonProperty("pulse")
    val pulse: Pulse? = null,
) : Serializable
