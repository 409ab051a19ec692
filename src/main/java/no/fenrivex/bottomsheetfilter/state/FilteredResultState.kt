/*
 * Holds the mutable search key and its multi-valued query parameters.
 */
package no.fenrivex.bottomsheetfilter.state

import no.ralrizo.search.SearchKey

interface FilteredResultState {
    var searchKey: SearchKey
    var params: Map<String, List<String>>
}
