package com.oblera.nmp.frontpage.domain.models.marketgrid

/**
 * position is the market's place in the grid; -1 when the backend sent a malformed value.
 */
data class MarketTrackingObject(
    val id: String?,
    val elementType: String?,
    val position: Int?,
)
