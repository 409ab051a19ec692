/*
 * Describes one item listed under a MobilityLandingPageCategory header; every field is nullable
 * and defaults to null.
 */
package com.oblera.nmp.mobility.landingpage.domain.models

data class MobilityCategory(
    val title: String? = null,
    val hits: String? = null,
    val searchKey: String? = null,
    val params: List<MobilitySearchParams>? = null,
    val link: String? = null,
    val trackingEvent: PulseTracking? = null
)
