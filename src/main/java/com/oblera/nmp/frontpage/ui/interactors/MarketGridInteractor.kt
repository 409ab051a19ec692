/*
 * Connects the front page to market grid data in two separate steps. getMarketGrid suspends on the
 * use case to fetch a MarketGridResult. The caller then passes that result to
 * mapMarketGridViewState to turn it into render state.
 */
package com.oblera.nmp.frontpage.ui.interactors

import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridResult
import com.oblera.nmp.frontpage.domain.usecases.marketgrid.GetMarketGridUseCase
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridViewState
import com.oblera.nmp.frontpage.ui.components.marketgrid.MarketGridViewStateMapper

class MarketGridInteractor(
    private val getMarketGridUseCase: GetMarketGridUseCase,
    private val marketGridViewStateMapper: MarketGridViewStateMapper,
) {
    suspend fun getMarketGrid(): MarketGridResult {
        return getMarketGridUseCase.execute()
    }

    fun mapMarketGridViewState(marketGridResult: MarketGridResult): MarketGridViewState {
        return marketGridViewStateMapper.map(marketGridResult)
    }
}
