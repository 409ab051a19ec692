/*
 * Adapts a Retrofit Call into a Deferred that completes with an Either rather than throwing. A
 * coroutine launched in the supplied scope awaits the response and converts it with toEither. A
 * completion handler ties cancelling the Deferred to cancelling the HTTP call.
 */
package com.skydoves.retrofit.adapters.arrow.internals

import arrow.core.Either
import arrow.core.left
import java.lang.reflect.Type
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.awaitResponse

/**
 *
 * Call adapter implementation that allows Either type
 *
 */
internal class EitherDeferredCallAdapter<T>(
    private val resultType: Type,
    private val paramType: Type,
    private val coroutineScope: CoroutineScope
) : CallAdapter<T, Deferred<Either<Throwable, T>>> {
    /**
     * Retrofit uses this type, not the Deferred wrapper, to choose the converter for the response
     * body.
     */
    override fun responseType(): Type = resultType

    /**
     * Runs the HTTP call in the given coroutine scope and returns a Deferred that completes
     * when the call finishes.
     */
    override fun adapt(call: Call<T>): Deferred<Either<Throwable, T>> {

        return CompletableDeferred<Either<Throwable, T>>().also { deferred ->
                deferred.invokeOnCompletion {
                    // The isCanceled check skips cancelling a call that is already cancelled.
                    if (deferred.isCancelled && !call.isCanceled()) {
                        call.cancel()
                    }
                }
            coroutineScope.launch {
                try {
                    val response = call.awaitResponse()
                    deferred.complete(response.toEither(paramType))
                } catch (throwable: Exception) {
                    // Failures thrown by awaitResponse, such as I/O errors, become a Left instead
                    // of escaping the coroutine.
                    deferred.complete(throwable.left())
                }
            }
        }
    }
}
