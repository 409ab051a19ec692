/*
 * Pairs a description string with an embedded icon value taken from the market domain.
 */
package com.oblera.nmp.frontpagedomain.models

import com.oblera.nmp.marketdomain.models.MarketIconEmbedded

data class MarketIcon(
    val description: String,
    val embeddedIconMapName: MarketIconEmbedded
)
