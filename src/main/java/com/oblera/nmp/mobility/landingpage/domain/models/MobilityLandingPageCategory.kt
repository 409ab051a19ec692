/*
 * Groups MobilityCategory items under an optional header; both fields default to null.
 */
package com.oblera.nmp.mobility.landingpage.domain.models

data class MobilityLandingPageCategory(
    val header: String? = null,
    val items: List<MobilityCategory>? = null
)
