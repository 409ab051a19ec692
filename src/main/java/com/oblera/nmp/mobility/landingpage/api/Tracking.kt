package com.oblera.nmp.mobility.landingpage.api

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Pulse payloads of a recommendation: sent when it is seen and when it is clicked.
 */
data class Tracking(
    @JsonProperty("view") val view: Map<String, Any>? = null,
    @JsonProperty("click") val click: Map<String, Any>? = null,
)
