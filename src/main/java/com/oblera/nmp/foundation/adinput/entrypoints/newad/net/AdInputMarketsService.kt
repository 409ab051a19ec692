/*
 * Fetches the ad markets from one endpoint, either as an Rx Single or through a suspend call
 * returning Either.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.newad.net

import arrow.core.Either
import io.reactivex.Single
import retrofit2.http.GET

interface AdInputMarketsService {
    @GET("ads/markets/")
    fun getAdInputMarkets(): Single<AdInputMarketsResult>

    @GET("ads/markets/")
    suspend fun getAdInputMarketsEither(): Either<Throwable, AdInputMarketsResult>
}
