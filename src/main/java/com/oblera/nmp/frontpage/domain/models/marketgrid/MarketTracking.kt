/*
 * Tracking data of one market tile; each of its parts may be null when absent.
 */
package com.oblera.nmp.frontpage.domain.models.marketgrid

data class MarketTracking(
    val name: String?,
    val trackingObject: MarketTrackingObject?,
    val trackingTarget: MarketTrackingTarget?,
    val trackingVertical: MarketTrackingVertical?,
)
