/*
 * Gives the map variant of search results the same legal-page action, forwarding the search key to
 * the shared graph directions.
 */
package no.fenrivex.android.search.resultpage.fragment

import androidx.navigation.NavDirections
import no.fenrivex.android.search.SearchGraphDirections
import no.ralrizo.search.SearchKey

class SearchMapFragmentDirections private constructor() {
    companion object {
        fun toLegal(searchKey: SearchKey): NavDirections = SearchGraphDirections.toLegal(searchKey)
    }
}
