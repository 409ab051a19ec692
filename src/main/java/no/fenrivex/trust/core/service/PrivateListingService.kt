/*
 * Retrofit interface whose single call deletes the resource at the caller's absolute link and
 * sends the caller's token as Authorization.
 */
package no.fenrivex.trust.core.service

import io.reactivex.Completable
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Url

interface PrivateListingService {
    @DELETE
    @Headers("FINN-GW-SERVICE: TRUST-AND-REPUTATION-FEEDBACK-API")
    fun deleteResource(
        @Url resourceLink: String,
        @Header("Authorization") userToken: String
    ): Completable
}
