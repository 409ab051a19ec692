package no.fenrivex.suggestions.usecase

import no.fenrivex.suggestions.model.SuggestionsData

interface SuggestionsUseCase {
    /** Suggestions for the item page of an ad; nothing when the service fails or has none. */
    suspend fun getAds(itemId: Int): SuggestionsData
}
