package no.fenrivex.trust.core.config

/**
 * Told the outcome of a DataLoader load; failure says whether the load was cancelled.
 */
interface LoadCallbacks<V> {
    fun success(data: V)

    fun failure(cancelled: Boolean)
}
