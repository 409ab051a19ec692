/*
 * Classifies a search query within a vertical and returns the result as an RxJava Single.
 */
package com.oblera.nmp.foundation.advertising.searchclassifier

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface SearchQueryClassifierService {

    /**
     * The Single makes the request only when subscribed, and the header routes it through the
     * gateway.
     */
    @Headers(
        "Finn-GW-Service: Search-Query-Classifier"
    )
    /**
     * client defaults to "app-advertising-client", so callers pass only query and vertical.
     */
    @GET("classify")
    fun classify(
        @Query("query") query: String,
        @Query("vertical") vertical: String,
        @Query("client") client: String = "app-advertising-client"
    ): Single<SearchQueryClassifierResponse>
}
