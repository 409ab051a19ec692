/*
 * Fetches the market grid from the repository and discards the result, reporting only the outcome.
 * Success is logged locally, an HTTP failure is logged as an error with its code, and IO or
 * generic failures are sent as critical exceptions.
 */
package com.oblera.nmp.frontpage.domain.usecases.marketgrid

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.datainterfaces.MarketGridRepository
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridGenericError
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridHttpError
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridIoError
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridSuccess
import no.fenrivex.android.util.crashes.IAssertUtils

class CacheMarketGridUseCase(
    private val marketGridRepository: MarketGridRepository,
    private val assertUtils: IAssertUtils,
    private val nmpLogWrapper: NmpLogWrapper
) {
    suspend fun execute() {
        nmpLogWrapper.dLocalOnly(TAG, "execute")
        val marketGridResult = marketGridRepository.getMarketGrid(TAG)
        // An IO failure forwards the repository's own exception. A generic failure only has error
        // text, so a new exception is built around it, prefixed with the tag.
        when (marketGridResult) {
            is MarketGridSuccess -> nmpLogWrapper.dLocalOnly(TAG, "marketGrid caching succeeded ")
            is MarketGridHttpError -> nmpLogWrapper.e(TAG, Exception("$TAG::caching MarketGrid FAILED::HttpError:${marketGridResult.errorCode}"))
            is MarketGridIoError -> assertUtils.sendCriticalException(marketGridResult.exception)
            is MarketGridGenericError -> assertUtils.sendCriticalException(Exception("$TAG::caching MarketGrid FAILED::${marketGridResult.error}"))
        }
    }
    companion object {
        /**
         * The tag is also passed to getMarketGrid as its argument.
         */
        private const val TAG = "CacheMarketGridUseCase"
    }
}
