/*
 * Declares a Retrofit suggest call that returns one RxJava result; client defaults to APPS and
 * every other query defaults to null.
 */
package no.fenrivex.android.ui.globalsearch.newfrontier.api

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface NewFrontierSearchService {
    /**
     * Retrofit leaves null query arguments out of the request URL.
     */
    @Headers("FINN-GW-SERVICE: SEARCH-NEWFRONTIER")
    @GET("search/newfrontier/suggest")
    fun suggest(
        @Query("term") term: String? = null,
        @Query("client") client: String = "APPS",
        @Query("searchKey") searchKey: String? = null,
        @Query("where") where: String? = null,
        @Query("lat") lat: Double? = null,
        @Query("lon") lon: Double? = null,
    ): Single<NewFrontierResult>
}
