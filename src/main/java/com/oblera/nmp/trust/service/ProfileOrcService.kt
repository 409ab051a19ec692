/*
 * Declares a single Retrofit call to the USER-PROFILE-ORC-API gateway that loads an item together
 * with its profile by item id. It sends the shared client id and returns Either.
 */
package com.oblera.nmp.trust.service

import arrow.core.Either
import com.oblera.nmp.trust.service.response.ItemWithProfileResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface ProfileOrcService {

    @retrofit2.http.Headers("FINN-GW-Service: USER-PROFILE-ORC-API")
    @GET("v1/public/profile/item/{itemId}")
    suspend fun itemWithProfile(
        @Path("itemId") itemId: String,
        @Header("X-Client-ID") clientId: String = Headers.clientIdHeader,
    ): Either<Throwable, ItemWithProfileResponse>
}
