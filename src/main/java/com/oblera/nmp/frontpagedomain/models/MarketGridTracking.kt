/*
 * Tracking data for a market entry; only name is required, and each other part defaults to null
 * when it is omitted.
 */
package com.oblera.nmp.frontpagedomain.models

data class MarketGridTracking(
    val name: String,
    val trackingObject: MarketGridTrackingObject? = null,
    val trackingTarget: MarketGridTrackingTarget? = null,
    val trackingVertical: MarketGridTrackingVertical? = null,
)
