/*
 * Retrofit service that fetches ObjectResults from a URL given on each call, wrapped in Response
 * so the HTTP status stays visible.
 */
package no.fenrivex.objectpage

import io.reactivex.Single

import no.fenrivex.objectpage.results.ObjectResults

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface ObjectPageService {

    @GET
    fun getObjectResults(@Url url: String): Single<Response<ObjectResults>>
}
