/*
 * Reports an HTTP failure, its code kept as a string.
 */
package com.oblera.nmp.frontpage.domain.models.marketgrid

data class MarketGridHttpError(val errorCode: String) : MarketGridError
