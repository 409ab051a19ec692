package com.oblera.nmp.job.itempage

import com.oblera.nmp.job.itempage.results.ObjectResults
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Fetches the job ad's object page results from the ad's own URL.
 */
interface JobItemPageService {

    @GET
    fun getObjectResults(@Url url: String): Single<Response<ObjectResults>>
}
