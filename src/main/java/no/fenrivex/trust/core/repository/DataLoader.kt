/*
 * Reads one value for a fixed key from a Repository and passes the outcome to every registered
 * LoadCallbacks, keeping the last successful value. One request id is tracked at a time. load
 * cancels the tracked request first, and the shared success and failure lambdas clear the id once
 * a result arrives.
 */
package no.fenrivex.trust.core.repository

import io.reactivex.Single
import no.fenrivex.trust.core.config.LoadCallbacks
import no.fenrivex.trust.model.Repository
import no.fenrivex.trust.service.http.CanceledException

open class DataLoader<K, V>(private val key: K, val repository: Repository<in K, V>) {

    private var ongoingRequestId: String? = null

    var loadedData: V? = null
        private set

    private val callbacksList = mutableListOf<LoadCallbacks<in V>>()

    /**
     * A late subscriber gets the cached value at once, then stays registered for later results.
     */
    fun addCallbacks(loadCallbacks: LoadCallbacks<in V>) {
        loadedData?.let {
            loadCallbacks.success(it)
        }
        callbacksList.add(loadCallbacks)
    }

    fun load() {
        cancel()
        ongoingRequestId = repository.read(key, failure, success)
    }

    /**
     * Disposing the Single cancels the request, and results that arrive after disposal reach
     * neither the emitter nor the callbacks.
     */
    fun rxLoad(): Single<V> {
        return Single.create { emitter ->
            ongoingRequestId = repository.read(key, { error ->
                if(!emitter.isDisposed) {
                    emitter.onError(error)
                    failure(error)
                }
            }, { data ->
                if(!emitter.isDisposed) {
                    emitter.onSuccess(data!!)
                    success(data)
                }
            })
            emitter.setCancellable {
                cancel()
            }
        }
    }

    fun cancel() {
        repository.cancel(ongoingRequestId)
        ongoingRequestId = null
    }

    /**
     * Passes true when the error is a CanceledException, so callbacks can tell cancellation apart
     * from real failures.
     */
    private val failure: (Throwable) -> Unit = { e ->
        callbacksList.forEach { callback -> callback.failure(e is CanceledException)}
        ongoingRequestId = null
    }

    private val success: (V) -> Unit = { data ->
        this.loadedData = data
        callbacksList.forEach { listener ->
            listener.success(data)
        }
        ongoingRequestId = null
    }
}
