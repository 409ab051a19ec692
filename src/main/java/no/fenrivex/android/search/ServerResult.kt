/*
 * Models a search request's outcome: the results, an empty response with no payload, or the
 * failure's throwable.
 */
package no.fenrivex.android.search

import no.fenrivex.android.search.model.SearchResults

sealed class ServerResult {
    data class Success(val searchResults: SearchResults) : ServerResult()

    data object NoContent : ServerResult()

    data class Error(val throwable: Throwable) : ServerResult()
}
