/*
 * Target that a market tile tracks; provider and category are required, the rest nullable.
 */
package com.oblera.nmp.frontpage.domain.models.marketgrid

data class MarketTrackingTarget(
    val id: String?,
    val name: String?,
    val provider: String,
    val referralCommission: Boolean,
    val type: String?,
    val category: String,
)
