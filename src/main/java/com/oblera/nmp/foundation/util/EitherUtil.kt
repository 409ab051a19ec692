package com.oblera.nmp.foundation.util

import arrow.core.Either
import kotlinx.coroutines.delay
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * executes a function and if it fails retries a specified number of times
 * @param retries - an Int count for number of retries
 * @param delayDuration - a delay [Duration] between retries
 * @param operation - a functional operation that returns an [Either] of [Throwable] or A
 * @return a [Either] of [Throwable] or A
 */
suspend fun <A> retry(
    retries: Int = 1,
    delayDuration: Duration = 1.seconds,
    operation: suspend () -> Either<Throwable, A>
): Either<Throwable, A> {
    // Zero or negative retries skip the loop, leaving a single call.
    repeat(retries) {
        val res = operation()
        if (res.isRight()) {
            return res
        } else {
            delay(delayDuration)
        }
    }
    // The final attempt is returned even on Left, so the default retries = 1 gives at most two
    // calls.
    return operation()
}
