/*
 * Vertical of market tracking data; name and type may both be null.
 */
package com.oblera.nmp.frontpage.domain.models.marketgrid

data class MarketTrackingVertical(
    val name: String?,
    val type: String?,
)
