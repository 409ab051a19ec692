package no.fenrivex.kotlinext

import io.reactivex.Single

/**
 * A response without a body (HTTP 204) reaches an Rx call as a NullPointerException or
 * NoSuchElementException; it gives [default] instead. Other errors pass on.
 */
fun <T : Any> Single<T>.handleNoContent(default: T): Single<T> =
    onErrorResumeNext { error: Throwable ->
        if (error is NullPointerException || error is NoSuchElementException) {
            Single.just(default)
        } else {
            Single.error(error)
        }
    }
