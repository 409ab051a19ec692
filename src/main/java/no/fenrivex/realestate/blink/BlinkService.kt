/*
 * Retrofit endpoint that fetches one ad's blink result as a Single of the full HTTP response,
 * routed by a gateway header.
 */
package no.fenrivex.realestate.blink

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface BlinkService {

    @Headers("FINN-GW-Service: EFFECT-BLINK-API")
    @GET("effect/blink/{adId}")
    fun getBlinkResult(@Path("adId") adId: Long): Single<Response<BlinkResult>>

}
