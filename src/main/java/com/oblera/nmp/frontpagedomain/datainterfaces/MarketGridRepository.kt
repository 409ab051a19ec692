/*
 * Declares the suspending source of the market grid, which returns either the grid or an error
 * value instead of throwing.
 */
package com.oblera.nmp.frontpagedomain.datainterfaces

import com.oblera.nmp.frontpagedomain.models.MarketGridResult

interface MarketGridRepository {
    suspend fun getMarketGrid(): MarketGridResult
}
