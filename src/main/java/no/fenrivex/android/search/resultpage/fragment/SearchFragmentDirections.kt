/*
 * Offers the search fragment a single legal-page action, built by delegating to the search graph's
 * directions with the key.
 */
package no.fenrivex.android.search.resultpage.fragment

import androidx.navigation.NavDirections
import no.fenrivex.android.search.SearchGraphDirections
import no.ralrizo.search.SearchKey

class SearchFragmentDirections private constructor() {
    companion object {
        fun toLegal(searchKey: SearchKey): NavDirections = SearchGraphDirections.toLegal(searchKey)
    }
}
