package no.fenrivex.mosaic

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Loads a component's JSON from the address the page gives for it.
 */
interface ComponentService {
    @GET
    fun getComponent(@Url url: String): Single<Component>

    @GET
    fun getComponent(@Url url: String, @QueryMap params: Map<String, String>): Single<Component>
}
