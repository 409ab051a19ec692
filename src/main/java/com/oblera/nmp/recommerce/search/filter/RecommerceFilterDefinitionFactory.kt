/*
 * Supplies the bottom-sheet filter layout for a search: every call ignores the search key and
 * builds a BapFilterDefinition from the result's price filter.
 */
package com.oblera.nmp.recommerce.search.filter

import com.oblera.nmp.recommerce.search.filter.definitions.BapFilterDefinition
import no.fenrivex.bottomsheetfilter.filters.FilterDefinition
import no.fenrivex.bottomsheetfilter.filters.FilterDefinitionFactory
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult

class RecommerceFilterDefinitionFactory : FilterDefinitionFactory {
    override fun create(searchKey: SearchKey, searchResult: SearchResult): FilterDefinition {
        return BapFilterDefinition(searchResult.priceFilter)
    }
}
