package no.fenrivex.trust.service

/**
 * Reads the value for a key asynchronously. get returns a request id that cancel takes.
 */
interface DataSourceRead<K, V> {
    fun get(key: K, failure: (Exception) -> Unit, success: (V) -> Unit): String

    fun cancel(requestId: String?)
}
