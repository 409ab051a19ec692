/*
 * Shows filters automatically on the search page for every index except BAP, deciding from the
 * search key alone and ignoring the params map.
 */
package com.oblera.nmp.integration

import no.fenrivex.searchutils.SearchScreenShowFiltersDecider
import no.ralrizo.search.Index
import no.ralrizo.search.SearchKey

class SearchScreenShowFiltersDeciderImpl : SearchScreenShowFiltersDecider {
    override fun automaticallyShowFiltersOnSearchPageDestination(
        params: Map<String, List<String>>,
        searchKey: SearchKey
    ): Boolean {
        return when (searchKey.index) {
            Index.BAP -> false
            else -> true
        }
    }
}
