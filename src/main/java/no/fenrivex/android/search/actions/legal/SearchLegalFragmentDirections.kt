/*
 * Gives the legal screen a navigation action to the legal destination, delegating to the search
 * graph's toLegal directions with the given search key.
 */
package no.fenrivex.android.search.actions.legal

import androidx.navigation.NavDirections
import no.fenrivex.android.search.SearchGraphDirections
import no.ralrizo.search.SearchKey

internal class SearchLegalFragmentDirections private constructor() {
    companion object {
        fun toLegal(searchKey: SearchKey): NavDirections {
            return SearchGraphDirections.toLegal(searchKey)
        }
    }
}
