/*
 * Retrofit interface for the gateway categories endpoint, declared to return either the failure or
 * the market DTO list.
 */
package com.oblera.nmp.frontpagedata.marketgrid

import arrow.core.Either
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

internal interface MarketGridService {

    @GET("./public/v1/categories")
    @Headers("FINN-GW-Service: MARKETPLACE-NAV-BAR")
    suspend fun getMarkets(
        @Query("profile") profile: String? = "mobile"
    ): Either<Throwable, List<MarketGridDto>>
}
