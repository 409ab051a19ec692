/*
 * Fetches recommendation results by first getting a session id from PulseEnvironmentId and then
 * passing it, together with the caller's paging arguments, to DiscoverService. Each operation
 * comes in two forms: a deprecated one that returns an Rx Single by chaining through flatMap on
 * idObservable, and a suspend one that returns Either after reading the id directly. The endpoint
 * and ad requests also send a supportedTypes list that is rebuilt from the advertising setting on
 * every read. The fetchMore calls send only the session id and a url.
 */
package no.fenrivex.android.recommendations

import arrow.core.Either
import com.oblera.nmp.foundation.advertising.AdvertisingSettings
import io.reactivex.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.fenrivex.android.track.pulse.PulseEnvironmentId
import no.fenrivex.recommendationsapi.DiscoverRepository
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryResult

internal class DiscoverRepositoryImpl(
    private val discoverService: DiscoverService,
    private val pulseEnvironmentId: PulseEnvironmentId,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : DiscoverRepository {
    /**
     * Because supportedTypes is read inside the flatMap lambda, it is computed when the id
     * arrives, not when this method is called.
     */
    @Deprecated(message = "Use suspend version instead")
    override fun getRecommendations(
        endpointName: EndpointName,
        pos: String,
        rows: Int,
        chunkSize: Int,
    ): Single<DiscoveryResult> = pulseEnvironmentId.idObservable.flatMap { it ->
        discoverService.getRecommendations(
            sessionId = it.id,
            className = endpointName.value,
            pos = pos,
            rows = rows,
            chunkSize = chunkSize,
            supportedTypes = supportedTypes,
        )
    }

    override suspend fun getRecommendationsSuspend(
        endpointName: EndpointName,
        pos: String,
        rows: Int,
        chunkSize: Int,
    ): Either<Throwable, DiscoveryResult> {
        // getId runs on mainDispatcher, which is Dispatchers.Main unless the constructor gets
        // another one. After withContext returns, the service call continues in the caller's own
        // coroutine context.
        val pulseEnvironment = withContext(mainDispatcher) { pulseEnvironmentId.getId() }

        return discoverService.getRecommendationsSuspend(
            sessionId = pulseEnvironment.id,
            className = endpointName.value,
            pos = pos,
            rows = rows,
            chunkSize = chunkSize,
            supportedTypes = supportedTypes,
        )
    }

    // Type 3 is only requested when advertising is enabled for recommendations.
    private val supportedTypes: String
        get() {
            // This is a getter with no stored value, so a change to the advertising setting
            // affects the next request. For example, enabled sends "1,3,4" and disabled sends
            // "1,4".
            return if (AdvertisingSettings.isAdvertisingEnabledForRecommendations()) {
                "1,3,4"
            } else {
                "1,4"
            }
        }

    @Deprecated(message = "Use suspend version instead")
    override fun getRecommendationsForAd(
        endpointName: EndpointName,
        adId: Long,
        pos: String,
        rows: Int,
        chunkSize: Int,
    ): Single<DiscoveryResult> = pulseEnvironmentId.idObservable.flatMap { id ->
        discoverService.getRecommendationsForAd(
            sessionId = id.id,
            className = endpointName.value,
            adId = adId,
            pos = pos,
            rows = rows,
            chunkSize = chunkSize,
            supportedTypes = supportedTypes,
        )
    }

    override suspend fun getRecommendationsForAdSuspend(
        endpointName: EndpointName,
        adId: Long,
        pos: String,
        rows: Int,
        chunkSize: Int,
    ): Either<Throwable, DiscoveryResult> {
        // The id is read the same way as in getRecommendationsSuspend: on mainDispatcher, before
        // the service call.
        val pulseEnvironment = withContext(mainDispatcher) { pulseEnvironmentId.getId() }

        return discoverService.getRecommendationsForAdSuspend(
            sessionId = pulseEnvironment.id,
            className = endpointName.value,
            adId = adId,
            pos = pos,
            rows = rows,
            chunkSize = chunkSize,
            supportedTypes = supportedTypes,
        )
    }

    @Deprecated(message = "Use suspend version instead")
    override fun fetchMore(url: String): Single<DiscoveryResult> = pulseEnvironmentId.idObservable.flatMap {
        discoverService.fetchMore(
            sessionId = it.id,
            url = url,
        )
    }

    override suspend fun fetchMoreSuspend(url: String): Either<Throwable, DiscoveryResult> {
        // The session id is looked up again on every fetchMore call, so it is not reused from the
        // first request.
        val pulseEnvironment = withContext(mainDispatcher) { pulseEnvironmentId.getId() }

        return discoverService.fetchMoreSuspend(
            sessionId = pulseEnvironment.id,
            url = url,
        )
    }
}
