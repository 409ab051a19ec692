/*
 * The success case of MarketGridResult, keeping the markets in list order; the list may be empty.
 */
package com.oblera.nmp.frontpagedomain.models

data class MarketGrid(
    val markets: List<Market>,
) : MarketGridResult
