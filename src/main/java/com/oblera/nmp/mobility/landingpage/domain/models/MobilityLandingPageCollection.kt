/*
 * Groups MobilityCollection items under an optional header, with the same shape as
 * MobilityLandingPageCategory; both fields default to null.
 */
package com.oblera.nmp.mobility.landingpage.domain.models

data class MobilityLandingPageCollection(
    val header: String? = null,
    val items: List<MobilityCollection>? = null
)
