/*
 * Describes one past search by its description, hits, search key, parameters and tracking event,
 * all of which are optional.
 */
package com.oblera.nmp.mobility.landingpage.domain.models

data class MobilityLastSearch(
    val description: String? = null,
    val hits: String? = null,
    val searchKey: String? = null,
    val params : List<MobilitySearchParams>? = null,
    val trackingEvent: PulseTracking? = null
)
