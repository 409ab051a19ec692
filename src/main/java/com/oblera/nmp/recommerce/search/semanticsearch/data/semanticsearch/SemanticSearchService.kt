/*
 * Retrofit contract for the semantic search call, which returns failures as values instead of
 * throwing them.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.data.semanticsearch

import arrow.core.Either
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface SemanticSearchService {
    /**
     * POSTs the request body with a fixed gateway header, and the Either carries a Throwable on
     * its left side when the call fails.
     */
    @POST("v1/semantic-search")
    @Headers("FINN-GW-SERVICE: RC-SEMANTIC-SEARCH")
    suspend fun getSemanticSearchResults(@Body semanticSearchRequestBody: SemanticSearchRequestBody): Either<Throwable, SemanticSearchResultsResponse>
}
