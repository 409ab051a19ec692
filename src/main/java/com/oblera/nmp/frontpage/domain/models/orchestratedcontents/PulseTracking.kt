/*
 * Groups optional click and view tracking maps, each defaulting to null.
 */
package com.oblera.nmp.frontpage.domain.models.orchestratedcontents

data class PulseTracking(
    val click: Map<String, Any>? = null,
    val view: Map<String, Any>? = null,
)
