package no.fenrivex.searchdata

import arrow.core.Either
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult

/**
 * Searches and filter lookups against search-quest, off the main thread.
 */
interface SearchQuestRepository {
    /**
     * A profile lookup for a filterless organisation search, else a normal search.
     */
    suspend fun getProfileOrSearch(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
    ): Either<Exception, SearchResult>

    suspend fun getFilters(
        searchKey: SearchKey,
        params: Map<String, List<String>>,
    ): Either<Exception, SearchResult>
}
