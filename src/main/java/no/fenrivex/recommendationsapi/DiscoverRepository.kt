/*
 * Declares the contract for fetching recommendation results in two parallel forms: deprecated
 * RxJava calls returning Single, and suspend calls returning Either with the Throwable on the
 * left. Each form offers a general fetch, a fetch for one ad, and a follow-up fetch by URL.
 */
package no.fenrivex.recommendationsapi

import arrow.core.Either
import io.reactivex.Single
import no.fenrivex.recommendationsapi.model.DiscoveryResult

interface DiscoverRepository {

    @Deprecated("Use suspend version instead")
    fun getRecommendations(
        endpointName: EndpointName,
        pos: String,
        rows: Int = 200,
        chunkSize: Int
    ): Single<DiscoveryResult>

    @Deprecated("Use suspend version instead")
    fun getRecommendationsForAd(
        endpointName: EndpointName,
        adId: Long,
        pos: String,
        rows: Int = 48,
        chunkSize: Int = 10
    ): Single<DiscoveryResult>

    @Deprecated("Use suspend version instead")
    fun fetchMore(
        url: String
    ): Single<DiscoveryResult>

    /**
     * The defaults differ by call: rows is 200 here but 48 in the per-ad variant, and chunkSize
     * has no default here but 10 there.
     */
    suspend fun getRecommendationsSuspend(
        endpointName: EndpointName,
        pos: String,
        rows: Int = 200,
        chunkSize: Int
    ): Either<Throwable, DiscoveryResult>

    suspend fun getRecommendationsForAdSuspend(
        endpointName: EndpointName,
        adId: Long,
        pos: String,
        rows: Int = 48,
        chunkSize: Int = 10
    ): Either<Throwable, DiscoveryResult>

    suspend fun fetchMoreSuspend(
        url: String
    ): Either<Throwable, DiscoveryResult>
}
