/*
 * Wraps an optional list of loosely typed recommendation maps.
 */
package com.oblera.nmp.mobility.landingpage.api

import com.fasterxml.jackson.annotation.JsonProperty

data class Pulse(
    @JsonProperty("recommendation")
    val recommendation: List<Map<String, Any>>? = null
)
