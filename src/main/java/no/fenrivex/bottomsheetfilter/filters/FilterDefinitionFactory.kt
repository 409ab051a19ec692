package no.fenrivex.bottomsheetfilter.filters

import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult

/**
 * Picks how the filters of a search are laid out (which are ranges, steppers, inline lists).
 */
interface FilterDefinitionFactory {
    fun create(searchKey: SearchKey, searchResult: SearchResult): FilterDefinition
}
