/*
 * Pairs an optional header with an optional list of last searches.
 */
package com.oblera.nmp.mobility.landingpage.domain.models

data class MobilityLandingPageLastSearch(
    val header: String? = null,
    val items: List<MobilityLastSearch>? = null,
)
