/*
 * Describes one MobilityLandingPageCollection item; unlike MobilityCategory it has imageUrl, id
 * and subVertical but no link, and every field defaults to null.
 */
package com.oblera.nmp.mobility.landingpage.domain.models

data class MobilityCollection(
    val title: String? = null,
    val hits: String? = null,
    val imageUrl: String? = null,
    val searchKey: String? = null,
    val params: List<MobilitySearchParams>? = null,
    val id: String? = null,
    val subVertical: String? = null,
    val trackingEvent: PulseTracking? = null
)
