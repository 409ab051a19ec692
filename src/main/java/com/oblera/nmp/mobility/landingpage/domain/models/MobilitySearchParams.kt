package com.oblera.nmp.mobility.landingpage.domain.models

/**
 * One search parameter; a key may occur several times.
 */
data class MobilitySearchParams(
    val key: String,
    val value: String,
)
