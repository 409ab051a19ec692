/*
 * Caches the market list in memory after the first successful service call, so later calls get it
 * back without another request.
 */
package no.fenrivex.marketdata.legendary

import io.reactivex.Single

@Deprecated(message = "this is tied to the proxy endpoint that is planned to be closed. " +
        "Access MarketGridRepository through a domain layer usecase")
class MarketCache(private val marketService: MarketService) {
    private var marketDtos: List<MarketDto>? = null

    @Deprecated("avoid dependencies to the data layer, go through a domain layer instead. See MarketGridRepository for an example")
    fun getMarkets(): Single<List<MarketDto>> {
        val marketDtos = this.marketDtos
        return if (marketDtos != null) {
            Single.just(marketDtos)
        } else {
            // The list is stored only on success, so after an error the next call asks the service
            // again.
            marketService.getMarkets().doOnSuccess { this.marketDtos = it }
        }
    }

}
