/*
 * Serves the front-page market grid from one of two backends chosen by a feature flag, and keeps
 * the first usable result from each backend in memory. getMarketGrid checks the flag on every
 * call, clears the other backend's cache and returns either the cached grid or a fresh fetch run
 * on ioDispatcher. Both fetch paths log failures and return MarketGridResult error values instead
 * of throwing, so errors are never cached and the next call retries.
 */
package com.oblera.nmp.frontpagedata.marketgrid

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpagedomain.datainterfaces.MarketGridRepository
import com.oblera.nmp.frontpagedomain.models.MarketGrid
import com.oblera.nmp.frontpagedomain.models.MarketGridGenericError
import com.oblera.nmp.frontpagedomain.models.MarketGridHttpError
import com.oblera.nmp.frontpagedomain.models.MarketGridIoError
import com.oblera.nmp.frontpagedomain.models.MarketGridResult
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import no.fenrivex.android.Feature
import no.fenrivex.marketdata.legendary.MarketService
import retrofit2.HttpException

internal class MarketGridRepositoryImpl(
    private val marketGridService: MarketGridService,
    private val legendaryMarketService: MarketService,
    private val marketGridConverter: MarketGridConverter,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val finnLog: NmpLogWrapper
) : MarketGridRepository {

    /**
     * Null means the next gateway-path call fetches again; it is set only from a non-empty DTO
     * list.
     */
    private var marketGridAppGatewayCache: MarketGrid? = null
    /**
     * Set only when the converted legendary grid has at least one market.
     */
    private var marketGridLegendaryCache: MarketGrid? = null

    override suspend fun getMarketGrid(): MarketGridResult {
        // Clearing the other cache on each call means flipping the flag back forces a refetch
        // rather than reusing an old grid.
        return if (Feature.PERZ_FRONTPAGE_MARKETGRID_LEGENDARY_ENDPOINT.notSupported) {
            marketGridLegendaryCache = null

            marketGridAppGatewayCache ?: fetchAndCacheMarketGridThroughAppsGateway()
        } else {
            marketGridAppGatewayCache = null

            marketGridLegendaryCache ?: fetchAndCacheMarketGridThroughLegendaryProxy()
        }
    }

    private suspend fun fetchAndCacheMarketGridThroughAppsGateway(): MarketGridResult = withContext(ioDispatcher) {
        // Left carries the failure: an IOException becomes an IO error, an HttpException becomes
        // its status code as text (404 gives "404"), and anything else becomes its message or, if
        // that is null, its simple class name.
        marketGridService.getMarkets().fold(
            ifLeft = { e: Throwable ->
                finnLog.e(this, e)
                when (e) {
                    is IOException -> MarketGridIoError(e)
                    is HttpException -> MarketGridHttpError(e.code().toString())
                    else -> MarketGridGenericError(e.message ?: e.javaClass.simpleName)
                }
            },
            ifRight = { marketGridDtoList: List<MarketGridDto> ->
                if (marketGridDtoList.isNotEmpty()) {
                    marketGridConverter
                        .convert(marketGridDtoList)
                        .also { fetchedMarketGrid ->
                            marketGridAppGatewayCache = fetchedMarketGrid
                        }
                } else {
                    // The exception is only logged, never thrown; the caller gets an empty grid
                    // that is not cached.
                    val error = Exception("fetchAndCacheMarketGridThroughAppsGateway::got an empty response from marketGridService")
                    finnLog.e(this, error)

                    MarketGrid(markets = emptyList())
                }
            }
        )
    }

    private suspend fun fetchAndCacheMarketGridThroughLegendaryProxy(): MarketGridResult = withContext(ioDispatcher) {
        try {
            // Awaits the Rx source in the coroutine, so the HTTP and IO catches below see its
            // failures as ordinary exceptions.
            legendaryMarketService
                .getMarkets()
                .await()
                .let { markets ->
                    marketGridConverter
                        .convertLegendary(markets)
                        .also { fetchedMarketGrid ->
                            if (fetchedMarketGrid.markets.isNotEmpty()) marketGridLegendaryCache = fetchedMarketGrid
                        }
                }
        } catch (e: HttpException) {
            finnLog.e(this, e)

            MarketGridHttpError(e.code().toString())
        } catch (e: NullPointerException) {
            // A null-pointer failure in the call or conversion is reported as no data: an empty,
            // uncached grid.
            finnLog.e(this, e)

            MarketGrid(markets = emptyList())
        } catch (e: IOException) {
            finnLog.e(this, e)

            MarketGridIoError(e)
        } catch (e: Exception) {
            // The catch-all also catches CancellationException; ensureActive rethrows it when this
            // coroutine is cancelled, so cancellation is not turned into a generic error.
            this@withContext.ensureActive()

            finnLog.e(this, e)
            MarketGridGenericError(e.message ?: e.javaClass.simpleName)
        }
    }
}
