package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.results.ObjectResults
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The item page's results for types outside the ad-view set, read from the ad's object page URL.
 */
interface ObjectPageService {

    @GET
    fun getObjectResults(@Url url: String): Single<Response<ObjectResults>>
}
