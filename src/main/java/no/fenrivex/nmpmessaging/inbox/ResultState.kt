package no.fenrivex.nmpmessaging.inbox

/**
 * A list screen's content: loading, the items loaded so far, or the error that stopped the first
 * load. A failed load of more items keeps the items and carries its exception instead.
 */
sealed class ResultState<out T> {
    data object Loading : ResultState<Nothing>()

    data class Success<out T>(
        val items: T,
        val hasMoreItems: Boolean,
        val loadMoreException: Throwable? = null,
        val isDeletionInProgress: Boolean = false,
    ) : ResultState<T>()

    data class Error(val t: Throwable) : ResultState<Nothing>()
}
