/*
 * Retrofit call for an ad owner's visibility, at a URL the caller supplies whole.
 */
package no.fenrivex.userdata

import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Profile lookups by full URL.
 */
interface UserService {
    @GET
    fun getAdUserVisibilityResponse(@Url url: String): Single<Response<AdUserVisibility>>
}
