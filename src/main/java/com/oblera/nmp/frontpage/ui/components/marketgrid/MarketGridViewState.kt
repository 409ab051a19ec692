/*
 * The market grid has three states: an error with its text, loaded markets, or nothing shown.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import com.oblera.nmp.frontpage.domain.models.marketgrid.Market

sealed interface MarketGridViewState {

    data class Error(val error: String) : MarketGridViewState
    data class Success(val markets: List<Market>) : MarketGridViewState
    data object Hidden : MarketGridViewState
}
