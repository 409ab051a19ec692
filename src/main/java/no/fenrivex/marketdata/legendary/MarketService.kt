/*
 * Declares a Retrofit GET on the base URL's own path that returns the market list once as a
 * Single.
 */
package no.fenrivex.marketdata.legendary

import io.reactivex.Single
import retrofit2.http.GET

@Deprecated(message = "this service is tied to the proxy endpoint that is planned to be closed.")
interface MarketService {

    @Deprecated(message = "this service is tied to the proxy endpoint that is planned to be closed.")
    @GET("./")
    fun getMarkets(): Single<List<MarketDto>>

}
