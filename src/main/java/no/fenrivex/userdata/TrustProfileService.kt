/*
 * Retrofit calls for the logged-in user's own trust profile through the gateway. Each request
 * names the trust profile API in a gateway service header.
 */
package no.fenrivex.userdata

import arrow.core.Either
import io.reactivex.Single
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

/**
 * The logged-in user's own profile on the trust profile service.
 */
interface TrustProfileService {

    /**
     * When clientId is null, Retrofit leaves the X-Client-Id header out.
     */
    @GET("trust-profile-api/me")
    @Headers("FINN-GW-Service: TRUST-PROFILE-API")
    suspend fun getUserProfile(
        @Header("X-Client-Id") clientId: String? = null,
    ): Either<Throwable, TrustProfileResult>

    @DELETE("trust-profile-api/me/profile-image")
    @Headers("FINN-GW-Service: TRUST-PROFILE-API")
    suspend fun deleteUserProfileImage(
        @Header("X-Client-Id") clientId: String,
    ): Either<Throwable, Unit>

    /**
     * Unlike the two suspend calls, this one returns an RxJava Single.
     */
    @GET("trust-profile-api/me/verification")
    @Headers("FINN-GW-Service: TRUST-PROFILE-API")
    fun getUserVerification(): Single<UserVerification>
}
