/*
 * Serves Amplitude experiment lookups from a one-minute in-memory cache keyed by request body,
 * calling AmplitudeService on a miss or expiry. Each call locks a Mutex looked up per body, so a
 * caller waiting behind a fetch for the same body can then find that result cached. Only
 * successful responses are cached, and each call ends by pruning its mutex and expired entries.
 */
package com.oblera.nmp.foundation.amplitude

import arrow.core.Either
import arrow.core.right
import com.oblera.nmp.android.log.NmpLogWrapper
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration.Companion.minutes

class AmplitudeRepositoryImpl(
    private val amplitudeService: AmplitudeService,
    private val nmpLogWrapper: NmpLogWrapper
) : AmplitudeRepository {

    /**
     * Lookups rely on ExperimentsBody equality; each value pairs a successful response with its
     * fetch time in milliseconds.
     */
    private val experimentsCached: ConcurrentHashMap<ExperimentsBody, CachedResponse> =
        ConcurrentHashMap<ExperimentsBody, CachedResponse>()

    private data class CachedResponse(val response: ExperimentsResponse, val timestamp: Long)

    object CachingSettings {
        // 60,000 ms; an entry exactly this old already counts as expired.
        val LIFE_SPAN: Long = 1.minutes.inWholeMilliseconds
        fun isValid(creationTimestamp: Long): Boolean = System.currentTimeMillis() - creationTimestamp < LIFE_SPAN
    }

    private val mutexes: ConcurrentHashMap<ExperimentsBody, Mutex> = ConcurrentHashMap()

    override suspend fun amplitudeExperiments(requestBody: ExperimentsBody): Either<Throwable, ExperimentsResponse> {
        // computeIfAbsent atomically returns the shared mutex for this body or registers a new
        // one.
        val mutex: Mutex = mutexes.computeIfAbsent(requestBody) { Mutex() }
        try {
            return mutex.withLock {
                val cached = experimentsCached[requestBody]
                // Example: cached at 1,000 ms and checked at 30,000 ms gives an age of 29,000,
                // under 60,000, so the cached response is returned.
                if (cached != null && CachingSettings.isValid(cached.timestamp)) {
                    nmpLogWrapper.dLocalOnly(
                        "AmplitudeRepositoryImpl",
                        "amplitudeExperiments:: returning cached experiments for request body $requestBody"
                    )
                    cached.response.right()
                } else {
                    nmpLogWrapper.dLocalOnly(
                        "AmplitudeRepositoryImpl",
                        "amplitudeExperiments:: fetching fresh experiments for request body $requestBody"
                    )
                    fetchExperiments(requestBody)
                }
            }
        } finally {
            // Drop the per-request mutex once nobody holds it anymore
            mutexes.compute(requestBody) { _, v ->
                if (v == mutex && !mutex.isLocked) null else v
            }
            // Runs after every call, including failed or throwing ones.
            cleanExpiredCaches()
        }
    }

    private suspend fun fetchExperiments(requestBody: ExperimentsBody): Either<Throwable, ExperimentsResponse> =
        amplitudeService.amplitudeExperiments(requestBody).also {
            // Failures are returned uncached, so the next call for this body retries the service.
            if (it is Either.Right) {
                val toCache = CachedResponse(it.value, System.currentTimeMillis())
                experimentsCached[requestBody] = toCache
            }
        }

    private fun cleanExpiredCaches() {
        // compute rechecks each entry atomically, so a fresh response stored after iteration began
        // is not removed.
        experimentsCached.forEach { (key: ExperimentsBody, _: CachedResponse) ->
            experimentsCached.compute(key) { _, v ->
                if (v != null && !CachingSettings.isValid(v.timestamp)) null
                else v
            }
        }
    }
}
