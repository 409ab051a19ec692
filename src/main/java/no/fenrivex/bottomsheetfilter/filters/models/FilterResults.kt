/*
 * Models the outcome of a filtered search for one search key, either the search result on success
 * or an optional error.
 */
package no.fenrivex.bottomsheetfilter.filters.models

import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.SearchResult

sealed class FilterResults(open val searchKey: SearchKey) {
    data class Success(override val searchKey: SearchKey, val searchResult: SearchResult) : FilterResults(searchKey)
    data class Error(override val searchKey: SearchKey, val error: Throwable? = null) : FilterResults(searchKey)
}
