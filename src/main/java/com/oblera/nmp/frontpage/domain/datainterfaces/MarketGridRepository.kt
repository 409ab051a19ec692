/*
 * Declares a suspending lookup that yields the market grid as a MarketGridResult.
 */
package com.oblera.nmp.frontpage.domain.datainterfaces

import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridResult

interface MarketGridRepository {
    suspend fun getMarketGrid(caller: String = ""): MarketGridResult
}
