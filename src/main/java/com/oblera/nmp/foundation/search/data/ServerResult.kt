/*
 * The outcome of a search request: results, an empty response, or a failure.
 */
package com.oblera.nmp.foundation.search.data

sealed class ServerResult {
    data class Success(val searchResults: SearchResults) : ServerResult()
    data object NoContent : ServerResult()
    data class Error(val throwable: Throwable) : ServerResult()
}
