package com.oblera.nmp.frontpagedomain.models

/**
 * The vertical a market grid tile reports under, by name.
 */
data class MarketGridTrackingVertical(
    val name: String,
)
