package com.oblera.nmp.frontpage.integration

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.usecases.marketgrid.CacheMarketGridUseCase
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * FrontPageFacade is a class that provides a facade interface for the FrontPage module.
 * It is used to initialize the FrontPage module.
 *
 * @property cacheMarketGridUseCase Use case for caching the market grid.
 * @property nmpLogWrapper Wrapper for logging.
 */
class FrontPageFacade(
    private val cacheMarketGridUseCase: CacheMarketGridUseCase,
    private val nmpLogWrapper: NmpLogWrapper,
) : KoinComponent {

    /**
     * Returns only after the market grid caching finishes, because coroutineScope waits for its
     * launched children.
     */
    suspend fun initialiseFrontpage() {
        coroutineScope {
            nmpLogWrapper.dLocalOnly(
                tag = "FrontPageFacade",
                format = "initialiseFrontpage: caching MarketGrid",
            )
            // A failure here cancels the scope and is rethrown from initialiseFrontpage.
            launch {
                cacheMarketGridUseCase.execute()
            }
        }
    }
}
