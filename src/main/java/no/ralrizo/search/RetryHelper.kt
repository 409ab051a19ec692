package no.ralrizo.search

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger
import kotlin.reflect.KClass

/**
 * This class facilitates retrying a function that may intermittently fail.
 * This gives the option to provide a lambda that explicitly retries.
 * Only one of onlyRetryOn and neverRetryOn may be given. When a failed attempt is retried:
 *  1. If onlyRetryOn -> If there already is one or more elements, all exceptions not in this list will be rethrown
 *  2. If neverRetryOn -> Any exceptions in this list will stop the retry loop and the exception will be rethrown
 *  3. retry and wait, with the wait growing linearly up to maxSleep.
 *
 *  *Note*
 *  Back-off time varies with maxSleep and retries.
 *  The wait before each retry gets longer with each retry.
 *  The last attempt does not catch exceptions, so it does not check for onlyRetryOn and neverRetryOn.
 *
 *  Example:
 *  retries=2, maxSleep = 6000
 *  attempt 1 fails: wait 6000
 *  attempt 2: exceptions are rethrown
 *
 *  retries=3, maxSleep = 6000
 *  attempt 1 fails: wait 3000
 *  attempt 2 fails: wait 6000
 *  attempt 3: exceptions are rethrown
 *
*/
class RetryHelper(
    val retries: Int = 5,
    val maxSleep: Long = 2000L,
    val onlyRetryOnExceptions: List<KClass<out Throwable>> = listOf(),
    val neverRetryOnExceptions: List<KClass<out Throwable>> = listOf(),
    val omitLog: Boolean = false,
    val name: String = "",
) {
    init {
        if (neverRetryOnExceptions.isNotEmpty() && onlyRetryOnExceptions.isNotEmpty()) {
            throw IllegalStateException("Use either neverRetryOnExceptions or onlyRetryOnExceptions in RetryHelper - not both.")
        }
    }

    fun <T> retry(function: suspend () -> T): T {
        // Blocks the calling thread for all attempts, including the back-off delays.
        return runBlocking {
            retrySuspend {
                function()
            }
        }
    }

    suspend fun <T> retrySuspend(function: suspend () -> T): T = retrySuspend(retries) {
        function()
    }

    private suspend fun <T> retrySuspend(currentRetry: Int, function: suspend () -> T): T {
        // The final attempt is unguarded, so its exception reaches the caller unfiltered. With
        // retries = 1 the function runs exactly once.
        if (currentRetry == 1) {
            // Do not catch if last round
            return function()
        }
        // Only Exception is caught, so an Error propagates on any attempt, even if listed in
        // onlyRetryOnExceptions.
        try {
            return function()
        } catch (e: Exception) {
            // isInstance also matches subclasses of the listed types.
            if (onlyRetryOnExceptions.isNotEmpty() && onlyRetryOnExceptions.none { it.isInstance(e) }) {
                // Rethrow exception -> not whitelisted
                throw e
            }
            if (neverRetryOnExceptions.any { it.isInstance(e) }) {
                // Rethrow exception -> blacklisted
                throw e
            }
            // The step uses integer division. For retries=5, maxSleep=2000 the step is 500 and the
            // waits are 500, 1000, 1500, 2000. For retries=4, maxSleep=1000 they are 334, 667,
            // 1000.
            val retriesLeft = currentRetry - 1
            // Linear back-off, reaching maxSleep before the last attempt
            val sleepFor = maxSleep - ((currentRetry - 2) * (maxSleep / (retries - 1)))
            if (!omitLog) {
                LOG.warn(
                    "Failed invoking function $name. Retrying $retriesLeft more time(s) - will sleep $sleepFor ms",
                    e
                )
            }

            delay(sleepFor)
            // Recursion depth grows with the number of attempts, up to retries.
            return retrySuspend(retriesLeft, function)
        }
    }

    companion object {
        @Deprecated("use RetryHelper#retry instead.", ReplaceWith("RetryHelper(retries, maxSleep, retryOnExceptions, emptyList(), omitLog).retry{function()}"))
        fun <T> retryWithBlocking(
            function: suspend () -> T,
            maxSleep: Long = 500L,
            retries: Int = 3,
            retryOnExceptions: List<KClass<out Throwable>> = listOf(),
            omitLog: Boolean = false
        ): T {
            // retryOnExceptions becomes onlyRetryOnExceptions. These defaults (500 ms, 3 retries)
            // differ from the constructor's.
            return RetryHelper(retries, maxSleep, retryOnExceptions, listOf(), omitLog).retry { function() }
        }

        private val LOG = LogManager.getLogger(RetryHelper::class.java)
    }
}
