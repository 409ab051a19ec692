package com.oblera.nmp.mobility.landingpage.domain.models

/**
 * Raw Pulse payloads sent when an element is seen or clicked; either may be absent.
 */
data class PulseTracking(
    val view: Map<String, Any>? = null,
    val click: Map<String, Any>? = null,
)
