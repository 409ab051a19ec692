/*
 * Retrofit API that fetches buyer tips for a numeric code, sends a fixed gateway header and types
 * the result as Either.
 */
package no.fenrivex.sharedbap

import arrow.core.Either

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface BuyersTipsService {

    @GET("/api/tips")
    @Headers("FINN-GW-SERVICE: AD-TIPS")
    suspend fun getBuyersTips(@Query("finncode") finncode: Long): Either<Throwable, BuyersTips>
}
