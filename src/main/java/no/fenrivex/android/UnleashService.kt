package no.fenrivex.android

import io.reactivex.Maybe

import retrofit2.Response
import retrofit2.http.GET

/**
 * The gateway's feature toggle endpoint. The body is a JSON object of toggle keys to booleans.
 */
interface UnleashService {
    @GET("feature-toggles")
    fun fetchFeatureToggles(): Maybe<Response<String>>
}
