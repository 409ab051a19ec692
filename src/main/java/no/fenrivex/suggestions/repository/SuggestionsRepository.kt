/*
 * Contract for fetching suggestions for one item or for a placement, with failures returned as the
 * Left of an Either.
 */
package no.fenrivex.suggestions.repository

import arrow.core.Either
import no.fenrivex.suggestions.repository.response.SuggestionsResponse

interface SuggestionsRepository {
    suspend fun getAdSuggestions(
        itemId: Int,
        placement: String,
    ): Either<Throwable, SuggestionsResponse>

    suspend fun getSuggestions(placement: String): Either<Throwable, SuggestionsResponse>
}
