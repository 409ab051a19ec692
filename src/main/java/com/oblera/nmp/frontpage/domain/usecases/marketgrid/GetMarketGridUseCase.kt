/*
 * Returns the market grid result straight from the repository after a local debug log. Unlike
 * CacheMarketGridUseCase, it leaves every success and error case to the caller.
 */
package com.oblera.nmp.frontpage.domain.usecases.marketgrid

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.datainterfaces.MarketGridRepository
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridResult

class GetMarketGridUseCase(
    private val marketGridRepository: MarketGridRepository,
    private val nmpLogWrapper: NmpLogWrapper
) {
    suspend fun execute(): MarketGridResult {
        nmpLogWrapper.dLocalOnly(TAG, "execute ")
        return marketGridRepository.getMarketGrid(TAG)
    }

    companion object {
        private const val TAG = "GetMarketGridUseCase"
    }
}
