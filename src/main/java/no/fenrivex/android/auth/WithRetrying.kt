/*
 * Resubscribes a failing Completable up to retry times, waiting one second longer before each
 * attempt. A 401 HTTP error stops retrying at once, and a retry of 0 or less leaves the
 * Completable unchanged.
 */
package no.fenrivex.android.auth

import android.annotation.SuppressLint
import io.reactivex.Completable
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import retrofit2.HttpException

@SuppressLint("RxDefaultScheduler")
fun Completable.withRetrying(retry: Int, onRetry: (() -> Unit)? = null) =
    if (retry <= 0) this else this.retryWhen { errors ->
        val counter = AtomicInteger()
        errors
            .takeWhile { error ->
                if (error is HttpException) {
                    if (error.code() == 401) {
                        throw RxRetryException("Not retrying 401 response")
                    }
                    // With retry 2, the first two errors go on to retries after waits of 1 and 2
                    // seconds. The third error throws, ending the Completable with
                    // RxRetryMaxReachedException.
                    if (counter.getAndIncrement() >= retry) throw RxRetryMaxReachedException("Max retries reached")
                } else {
                    if (counter.getAndIncrement() >= retry) throw RxRetryMaxReachedException("Max retries reached")
                }
                onRetry?.invoke()
                true
            }
            .flatMap {
                // back off one more second for each retry
                Flowable.timer(counter.get().toLong(), TimeUnit.SECONDS)
            }
    }
