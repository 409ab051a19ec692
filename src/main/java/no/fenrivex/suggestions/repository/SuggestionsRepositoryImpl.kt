/*
 * Forwards both calls straight to the Retrofit service, with no caching or mapping. Placement is
 * passed by name, so the service's default client value applies.
 */
package no.fenrivex.suggestions.repository

import arrow.core.Either
import no.fenrivex.suggestions.repository.api.SuggestionsService
import no.fenrivex.suggestions.repository.response.SuggestionsResponse

class SuggestionsRepositoryImpl(private val suggestionsService: SuggestionsService) : SuggestionsRepository {
    override suspend fun getAdSuggestions(itemId: Int, placement: String): Either<Throwable, SuggestionsResponse> {
        return suggestionsService.getAdSuggestions(itemId, placement = placement)
    }

    override suspend fun getSuggestions(placement: String): Either<Throwable, SuggestionsResponse> {
        return suggestionsService.getSuggestions(placement = placement)
    }
}
