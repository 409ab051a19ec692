/*
 * Retrofit endpoint that fetches an ad's redirect metadata by ad id. Both methods call the same
 * path with the same gateway header: one returns an RxJava Single, the other suspends.
 */
package com.oblera.nmp.foundation.shared.utils.adType

import arrow.core.Either
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface AdTypeService {
    @Headers("FINN-GW-SERVICE: REDIRECT")
    @GET("ad-meta/{adId}")
    fun get(@Path("adId") adId: Long): Single<AdRedirect>

    @Headers("FINN-GW-SERVICE: REDIRECT")
    @GET("ad-meta/{adId}")
    suspend fun getSuspending(@Path("adId") adId: Long): Either<Throwable, AdRedirect>

}
