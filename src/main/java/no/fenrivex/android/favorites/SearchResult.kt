package no.fenrivex.android.favorites

import no.fenrivex.favorites.data.FavoriteFolderApi

/**
 * The answer to a search in a favorites folder.
 */
sealed class SearchResult {
    data class Success(val folder: FavoriteFolderApi, val query: String) : SearchResult()

    class Error(val message: String, throwable: Throwable? = null) : SearchResult() {
        val cause: Throwable? = throwable
    }
}
