/*
 * Retrofit interface that posts a RelatedSearchesBody to v1/related-searches with a gateway
 * routing header. It comes in two forms: an RxJava Single, or a suspend call that yields an Either
 * of Throwable or the response.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.relatedsearches

import arrow.core.Either
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface RelatedSearchesService {

    @Headers("FINN-GW-SERVICE: RC-RELATED-SEARCHES")
    @POST("v1/related-searches")
    fun getRelatedSearches(@Body relatedSearchesBody: RelatedSearchesBody): Single<RelatedSearchSuggestionsResponse>

    @Headers("FINN-GW-SERVICE: RC-RELATED-SEARCHES")
    @POST("v1/related-searches")
    suspend fun getSuspendedRelatedSearches(@Body relatedSearchesBody: RelatedSearchesBody): Either<Throwable, RelatedSearchSuggestionsResponse>
}
