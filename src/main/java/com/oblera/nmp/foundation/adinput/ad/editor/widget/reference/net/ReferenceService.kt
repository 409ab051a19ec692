package com.oblera.nmp.foundation.adinput.ad.editor.widget.reference.net

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ReferenceService {
    /**
     * Fetches the reference at [path]; every entry of [queryParams] is sent as a query parameter.
     */
    @GET
    fun fetchReference(@Url path: String, @QueryMap queryParams: Map<String, String>): Single<ReferenceResponse>
}
