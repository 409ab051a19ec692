/*
 * Wraps the exception raised during I/O as a market grid error.
 */
package com.oblera.nmp.frontpage.domain.models.marketgrid

data class MarketGridIoError(val exception: Exception) : MarketGridError
