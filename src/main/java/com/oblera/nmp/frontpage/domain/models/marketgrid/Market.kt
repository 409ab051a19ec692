/*
 * Models one market entry; only id and destination are required, other fields may be null.
 */
package com.oblera.nmp.frontpage.domain.models.marketgrid

data class Market(
    val id: String,
    val illustrationWarpName: String?,
    val decorations: List<MarketDecoration>?,
    val label: String?,
    val destination: MarketDestination,
    val tracking: MarketTracking?
)
