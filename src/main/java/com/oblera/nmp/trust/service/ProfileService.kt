/*
 * Declares a module-internal Retrofit call that fetches a user profile by id from the
 * TRUST-PROFILE-API gateway. It sends the shared client id and puts failures on the Either left.
 */
package com.oblera.nmp.trust.service

import arrow.core.Either
import com.oblera.nmp.trust.service.response.UserProfile
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

internal interface ProfileService {

    @retrofit2.http.Headers("FINN-GW-Service: TRUST-PROFILE-API")
    @GET("v2/profiles/{userId}")
    suspend fun getProfile(
        @Path("userId") userId: String,
        @Header("X-Client-ID") clientId: String = Headers.clientIdHeader,
    ): Either<Throwable, UserProfile>
}
