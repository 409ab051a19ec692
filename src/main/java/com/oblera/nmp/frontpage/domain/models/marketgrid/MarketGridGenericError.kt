/*
 * Wraps a plain error message as a market grid error.
 */
package com.oblera.nmp.frontpage.domain.models.marketgrid

data class MarketGridGenericError(val error: String) : MarketGridError
