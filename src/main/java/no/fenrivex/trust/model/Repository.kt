package no.fenrivex.trust.model

import no.fenrivex.trust.service.DataSourceRead

/**
 * Reads values through its data source, which must be set before the first read.
 */
open class Repository<K, V> {
    var dataSource: DataSourceRead<K, V>? = null

    /**
     * Returns the request id of the read, or null when no data source is set (failure is told).
     */
    fun read(key: K, failure: (Throwable) -> Unit, success: (V) -> Unit): String? {
        val source = dataSource
        if (source == null) {
            failure(IllegalStateException("No data source set"))
            return null
        }
        return source.get(key, failure, success)
    }

    fun cancel(requestId: String?) {
        dataSource?.cancel(requestId)
    }
}
