/*
 * Declares two GET endpoints on the gateway: one for a given item id in the path, and one general.
 * Both send the same routing header and default the client query to ANDROID. Both return failures
 * as an Either instead of throwing.
 */
package no.fenrivex.suggestions.repository.api

import arrow.core.Either
import no.fenrivex.suggestions.repository.response.SuggestionsResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface SuggestionsService {
    @Headers("FINN-GW-SERVICE: RC-BUYER-EXPERIENCE-API")
    @GET("/suggestions/{itemId}")
    suspend fun getAdSuggestions(
        @Path("itemId") itemId: Int,
        @Query("client") client: String = "ANDROID",
        @Query("placement") placement: String,
    ): Either<Throwable, SuggestionsResponse>

    @Headers("FINN-GW-SERVICE: RC-BUYER-EXPERIENCE-API")
    @GET("/suggestions")
    suspend fun getSuggestions(
        @Query("client") client: String = "ANDROID",
        @Query("placement") placement: String,
    ): Either<Throwable, SuggestionsResponse>
}
