/*
 * Fetches object results with a GET to a URL given on each call, wrapped in a Response so the HTTP
 * status stays visible.
 */
package com.oblera.nmp.realestate.itempage

import com.oblera.nmp.realestate.itempage.results.ObjectResults
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface ObjectPageService {

    @GET
    fun getObjectResults(@Url url: String): Single<Response<ObjectResults>>
}
