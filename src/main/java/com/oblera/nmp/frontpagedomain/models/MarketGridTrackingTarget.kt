/*
 * Immutable record of five strings plus a referral commission flag, compared by value.
 */
package com.oblera.nmp.frontpagedomain.models

data class MarketGridTrackingTarget(
    val id: String,
    val name: String,
    val provider: String,
    val referralCommission: Boolean,
    val type: String,
    val category: String
)
