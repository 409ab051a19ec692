/*
 * Gives the search container screen one navigation action, which hands a search key to the shared
 * search graph's legal destination.
 */
package no.fenrivex.android.search.resultpage.fragment

import androidx.navigation.NavDirections
import no.fenrivex.android.search.SearchGraphDirections
import no.ralrizo.search.SearchKey

class SearchContainerFragmentDirections private constructor() {
    companion object {
        fun toLegal(searchKey: SearchKey): NavDirections = SearchGraphDirections.toLegal(searchKey)
    }
}
