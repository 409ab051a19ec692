package no.fenrivex.searchutils

import no.ralrizo.search.SearchKey

/**
 * Decides whether the filters open by themselves when a search page is opened.
 */
interface SearchScreenShowFiltersDecider {
    fun automaticallyShowFiltersOnSearchPageDestination(
        params: Map<String, List<String>>,
        searchKey: SearchKey,
    ): Boolean
}
