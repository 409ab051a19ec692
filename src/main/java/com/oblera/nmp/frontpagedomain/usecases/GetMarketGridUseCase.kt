/*
 * Gets the market grid with a single suspending call that passes straight through to the injected
 * repository, adding no logic of its own.
 */
package com.oblera.nmp.frontpagedomain.usecases

import com.oblera.nmp.frontpagedomain.datainterfaces.MarketGridRepository
import com.oblera.nmp.frontpagedomain.models.MarketGridResult

class GetMarketGridUseCase(private val marketGridRepository: MarketGridRepository) {

    suspend fun execute(): MarketGridResult {
        return marketGridRepository.getMarketGrid()
    }
}
