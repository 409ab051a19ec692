/*
 * Successful grid result carrying the list of loaded markets.
 */
package com.oblera.nmp.frontpage.domain.models.marketgrid

data class MarketGridSuccess(val markets: List<Market>) : MarketGridResult
