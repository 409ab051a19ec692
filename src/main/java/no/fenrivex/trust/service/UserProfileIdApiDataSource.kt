/*
 * Serves profile reads by launching one coroutine per get on the main dispatcher. Each coroutine
 * is stored under a random UUID, which the caller passes back to cancel. The service result is
 * folded into failure or success, and a successful response is converted to UserProfile through
 * Jackson. Each job removes itself from the map when it completes.
 */
package no.fenrivex.trust.service

import com.oblera.nmp.trust.service.ProfileService
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import no.fenrivex.json.JsonUtils
import no.fenrivex.trust.model.UserProfile
import no.fenrivex.trust.service.http.CanceledException

/**
 * Reads a user's trust profile from the profile service. Results are delivered on the main thread.
 */
internal class UserProfileIdApiDataSource(
    private val profileService: ProfileService,
) : DataSourceRead<UserQuery, UserProfile> {

    /**
     * SupervisorJob keeps one failed read from cancelling the scope and the other reads.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Holds only unfinished reads. An id is gone once its job completes or is cancelled.
     */
    private val requests = ConcurrentHashMap<String, Job>()

    override fun get(key: UserQuery, failure: (Exception) -> Unit, success: (UserProfile) -> Unit): String {
        val requestId = UUID.randomUUID().toString()
        requests[requestId] = scope.launch {
            // On the error side, a Throwable that is not an Exception is wrapped, so failure
            // always receives an Exception.
            profileService.getProfile(key.userId).fold(
                { error -> failure(error as? Exception ?: Exception(error)) },
                { response ->
                    // The service's profile and this model share their JSON names.
                    success(JsonUtils.objectMapperWithBaseConfig.convertValue(response, UserProfile::class.java))
                },
            )
        }.apply {
            // A cancelled read also reaches failure, as a CanceledException.
            invokeOnCompletion { cause ->
                requests.remove(requestId)
                if (cause is kotlinx.coroutines.CancellationException) failure(CanceledException(cause.message))
            }
        }
        return requestId
    }

    override fun cancel(requestId: String?) {
        // A null, unknown or already finished id does nothing.
        requestId?.let { requests.remove(it)?.cancel() }
    }
}
