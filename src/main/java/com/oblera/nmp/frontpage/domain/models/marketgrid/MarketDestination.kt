/*
 * Describes where a market leads; webUrl must be passed explicitly, other targets default to null.
 */
package com.oblera.nmp.frontpage.domain.models.marketgrid

data class MarketDestination(
    val searchTarget: MarketSearchTarget? = null,
    val webUrl: String?,
    val deepLink: String? = null,
    val priority: List<MarketDestinationAction>? = null
)
