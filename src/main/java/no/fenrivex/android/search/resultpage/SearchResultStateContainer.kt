/*
 * Mutable holder for one set of search results, null until assigned.
 */
package no.fenrivex.android.search.resultpage

import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.android.search.model.SearchResults

@StabilityInferred(parameters = 0)
class SearchResultStateContainer {
    var results: SearchResults? = null
}
