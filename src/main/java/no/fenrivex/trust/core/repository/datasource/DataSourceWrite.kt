package no.fenrivex.trust.core.repository.datasource

/**
 * Writes a value under a key asynchronously. put returns a request id that cancel takes.
 */
interface DataSourceWrite<K, V> {
    fun put(key: K, value: V, failure: (Exception) -> Unit, success: () -> Unit): String

    fun cancel(requestId: String?)
}
