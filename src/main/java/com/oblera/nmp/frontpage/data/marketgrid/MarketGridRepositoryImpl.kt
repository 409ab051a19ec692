/*
 * Returns the market grid from one in-memory cache and fetches it from the service only when that
 * cache is empty. Every call takes the mutex before it checks the cache, so overlapping callers
 * wait for a running fetch and then see its cached result instead of sending their own request.
 * Failed requests are mapped to IO, HTTP or generic error results, logged, and never cached, so
 * the next call tries again. A null or empty market list gives an empty success that is also left
 * uncached.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import arrow.core.Either

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.marketgrid.converters.MarketGridConverter
import com.oblera.nmp.frontpage.domain.datainterfaces.MarketGridRepository
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridGenericError
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridHttpError
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridIoError
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridResult
import com.oblera.nmp.frontpage.domain.models.marketgrid.MarketGridSuccess

import java.io.IOException

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import no.fenrivex.kotlinext.isNotNullOrEmpty

import retrofit2.HttpException

internal class MarketGridRepositoryImpl(
    private val marketGridService: MarketGridService,
    private val marketGridConverter: MarketGridConverter,
    private val nmpLogWrapper: NmpLogWrapper,
) : MarketGridRepository {

    /**
     * Set only after a successful, non-empty conversion; failures and empty responses leave it
     * null.
     */
    private var marketGridCache: MarketGridSuccess? = null
    /**
     * Both the cache read and the cache write happen under this lock, which keeps concurrent
     * callers from fetching twice.
     */
    private val mutex = Mutex()

    override suspend fun getMarketGrid(caller: String): MarketGridResult {
        nmpLogWrapper.dLocalOnly("MarketGridRepositoryImpl", "getMarketGrid::mutex is locked: ${mutex.isLocked}, caller: $caller")
        return mutex.withLock {
            nmpLogWrapper.dLocalOnly("MarketGridRepositoryImpl", "getMarketGrid:: we have a cache: ${marketGridCache != null}")
            // On a cache miss the fetch runs while the lock is still held, so waiting callers get
            // its stored result.
            marketGridCache ?: fetchAndCacheMarketGrid(caller)
        }
    }

    private suspend fun fetchAndCacheMarketGrid(caller: String): MarketGridResult {
        nmpLogWrapper.dLocalOnly("MarketGridRepositoryImpl", "fetchAndCacheMarketGrid: requesting, caller: $caller")
        return when (val eitherResponse = marketGridService.getMarketsV5()) {
            is Either.Left -> {
                nmpLogWrapper.dLocalOnly("MarketGridRepositoryImpl", "fetchAndCacheMarketGrid... ERROR")
                nmpLogWrapper.e(this@MarketGridRepositoryImpl, eitherResponse.value)
                // For example, an HttpException with code 503 becomes MarketGridHttpError("503"),
                // and an exception whose message is null is reported by its simple class name.
                when (val error = eitherResponse.value) {
                    is IOException -> MarketGridIoError(error)
                    is HttpException -> MarketGridHttpError(error.code().toString())
                    else -> MarketGridGenericError(error.message ?: error.javaClass.simpleName)
                }
            }
            is Either.Right -> {
                nmpLogWrapper.dLocalOnly("MarketGridRepositoryImpl", "fetchAndCacheMarketGrid... SUCCESS, caller: $caller")
                val apiMarkets = eitherResponse.value.markets
                if (!apiMarkets.isNullOrEmpty()) {
                    val convertedMarketGridSuccess = marketGridConverter.convert(apiMarkets)
                    // Only this branch fills the cache, so later calls skip the network.
                    marketGridCache = convertedMarketGridSuccess
                    convertedMarketGridSuccess
                } else {
                    nmpLogWrapper.e(
                        this@MarketGridRepositoryImpl,
                        Exception("fetchAndCacheMarketGrid::got an empty response from marketGridService"),
                    )
                    // This empty result is returned without caching, so a later call requests
                    // again.
                    MarketGridSuccess(listOf())
                }
            }
        }
    }
}
