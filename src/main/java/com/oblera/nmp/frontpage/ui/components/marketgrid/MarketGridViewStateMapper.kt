/*
 * Converts a MarketGridResult into the state the grid renders. Generic and HTTP errors become
 * Error, I/O errors hide the grid entirely, and a success passes its market list through
 * unchanged.
 */
package com.oblera.nmp.frontpage.ui.components.marketgrid

import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridGenericError
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridHttpError
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridIoError
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridResult
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridSuccess

class MarketGridViewStateMapper {

    fun map(marketGridResult: MarketGridResult): MarketGridViewState {
        return when (marketGridResult) {
            is MarketGridGenericError -> MarketGridViewState.Error(marketGridResult.error)
            is MarketGridHttpError -> MarketGridViewState.Error(marketGridResult.errorCode)
            is MarketGridIoError -> MarketGridViewState.Hidden
            is MarketGridSuccess -> MarketGridViewState.Success(marketGridResult.markets)
        }
    }
}
