/*
 * Retrofit declarations for the recommendations endpoints. Each request exists in two forms with
 * the same path and query parameters: an RxJava Single, and a suspend function returning
 * Either<Throwable, DiscoveryResult>. A first page is requested either in general or for one ad.
 * Later pages go through fetchMore, which takes a whole URL and adds only sessionId.
 */
package no.fenrivex.android.recommendations

import arrow.core.Either
import io.reactivex.Single
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The recommendations API. className is the endpoint (see EndpointName), supportedTypes the item
 * types the app can show, and fetchMore urls are the next-page links of an earlier response.
 */
interface DiscoverService {
    /**
     * className fills the path segment, so className "x" requests recommendations/x relative to
     * the Retrofit base URL. Retrofit leaves a null sessionId out of the query.
     */
    @GET("recommendations/{className}")
    fun getRecommendations(
        @Path("className") className: String,
        @Query("sessionId") sessionId: String?,
        @Query("pos") pos: String,
        @Query("rows") rows: Int,
        @Query("chunkSize") chunkSize: Int,
        @Query("supportedTypes") supportedTypes: String,
    ): Single<DiscoveryResult>

    /**
     * The coroutine form of getRecommendations, with identical parameters.
     */
    @GET("recommendations/{className}")
    suspend fun getRecommendationsSuspend(
        @Path("className") className: String,
        @Query("sessionId") sessionId: String?,
        @Query("pos") pos: String,
        @Query("rows") rows: Int,
        @Query("chunkSize") chunkSize: Int,
        @Query("supportedTypes") supportedTypes: String,
    ): Either<Throwable, DiscoveryResult>

    /**
     * adId becomes a second path segment. For example, ad 123 requests
     * recommendations/{className}/123.
     */
    @GET("recommendations/{className}/{adId}")
    fun getRecommendationsForAd(
        @Path("className") className: String,
        @Path("adId") adId: Long,
        @Query("sessionId") sessionId: String?,
        @Query("pos") pos: String,
        @Query("rows") rows: Int,
        @Query("chunkSize") chunkSize: Int,
        @Query("supportedTypes") supportedTypes: String,
    ): Single<DiscoveryResult>

    /**
     * The coroutine form of getRecommendationsForAd.
     */
    @GET("recommendations/{className}/{adId}")
    suspend fun getRecommendationsForAdSuspend(
        @Path("className") className: String,
        @Path("adId") adId: Long,
        @Query("sessionId") sessionId: String?,
        @Query("pos") pos: String,
        @Query("rows") rows: Int,
        @Query("chunkSize") chunkSize: Int,
        @Query("supportedTypes") supportedTypes: String,
    ): Either<Throwable, DiscoveryResult>

    /**
     * Retrofit uses an absolute url as it is and resolves a relative one against the base URL. It
     * appends sessionId as a query parameter, and leaves it out when null.
     */
    @GET
    fun fetchMore(
        @Url url: String,
        @Query("sessionId") sessionId: String?,
    ): Single<DiscoveryResult>

    /**
     * The coroutine form of fetchMore.
     */
    @GET
    suspend fun fetchMoreSuspend(
        @Url url: String,
        @Query("sessionId") sessionId: String?,
    ): Either<Throwable, DiscoveryResult>
}
