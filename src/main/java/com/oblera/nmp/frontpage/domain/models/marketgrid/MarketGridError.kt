/*
 * Root of market grid failures; every error is also a MarketGridResult.
 */
package com.oblera.nmp.frontpage.domain.models.marketgrid

sealed interface MarketGridError : MarketGridResult
