/*
 * Retrofit declaration for the categories endpoint, with profile defaulting to "mobile"; results
 * arrive as an Either that carries a Throwable on the left.
 */
package com.oblera.nmp.frontpage.data.marketgrid

import arrow.core.Either

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

internal interface MarketGridService {

    @GET("public/v5/categories")
    @Headers(value = ["FINN-GW-Service: MARKETPLACE-NAV-BAR"])
    suspend fun getMarketsV5(
        @Query("profile") query: String? = "mobile",
    ): Either<Throwable, MarketGridDto>
}
