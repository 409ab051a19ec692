/*
 * Keeps a paged recommendations feed in memory and returns the whole feed so far on every call.
 * The initial call clears all state, fetches the first batch, queues its fetch-more paths and
 * caches the converted result. Each later call takes the first queued path, fetches that page and
 * appends its items to the cached aggregate. Service failures are logged and mapped to IO, HTTP or
 * generic errors, and the cache stays as it was. Calling the next-batch method before any initial
 * batch has succeeded returns a generic error.
 */
package com.oblera.nmp.frontpage.data.recommendations

import androidx.annotation.VisibleForTesting
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.data.recommendations.converters.RecommendationsResultConverter
import com.oblera.nmp.frontpage.domain.datainterfaces.RecommendationsRepository
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsGenericError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsHttpError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsIoError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsResult
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsSuccess
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.fenrivex.android.track.pulse.PulseEnvironmentId
import retrofit2.HttpException
import java.io.IOException

class RecommendationsRepositoryImpl(
    private val recommendationsService: RecommendationsService,
    private val pulseEnvironmentId: PulseEnvironmentId,
    private val recommendationsResultConverter: RecommendationsResultConverter,
    private val nmpLogWrapper: NmpLogWrapper,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : RecommendationsRepository {

    /**
     * Null until a batch succeeds; after that it holds every item fetched so far, in fetch order.
     */
    @VisibleForTesting
    var aggregatedRecommendationsSuccess: RecommendationsSuccess? = null

    /**
     * Queue of fetch-more paths whose head is the next page; the head is removed only after that
     * page succeeds, so a failed fetch retries the same path on the next call.
     */
    @VisibleForTesting
    val fetchMoreQueryHashesList: MutableList<String> = mutableListOf()

    override suspend fun getInitialRecommendationsBatch(): RecommendationsResult {
        nmpLogWrapper.dLocalOnly(
            TAG,
            "getInitialRecommendationsBatch::resetting stored data",
        )
        // Clearing both first makes a restart build a new feed rather than append to the old one.
        aggregatedRecommendationsSuccess = null
        fetchMoreQueryHashesList.clear()

        // The pulse id is read on the injected dispatcher, which defaults to Main.
        val pulseId = withContext(mainDispatcher) { pulseEnvironmentId.getId() }
        // On a Left result the cache and queue stay empty; on a Right result the paths are queued
        // and the first batch becomes the cache.
        return recommendationsService.getRecommendationsSuspend(pulseId.id).fold(
            ifLeft = { throwable ->
                nmpLogWrapper.e(TAG, throwable)
                handleErrors(throwable)
            },
            ifRight = { response ->
                val fetchMoreUrlsFromResponse = response.fetchMoreUrls.orEmpty()
                fetchMoreQueryHashesList.addAll(fetchMoreUrlsFromResponse)
                addToCachedAggregatedList(
                    recommendationsResultConverter.toRecommendationsSuccess(response),
                )
            },
        )
    }

    override suspend fun fetchNextRecommendationsBatch(): RecommendationsResult {
        nmpLogWrapper.dLocalOnly(
            TAG,
            "fetchNextRecommendationsBatch:: fetchMore paths remaining: = " +
                "${fetchMoreQueryHashesList.size}",
        )

        val cachedData = aggregatedRecommendationsSuccess
        val nextFetchMoreUrl = fetchMoreQueryHashesList.firstOrNull()

        // A null or blank head means no further page exists.
        if (nextFetchMoreUrl.isNullOrBlank()) {
            if (cachedData == null) {
                // no cache found
                nmpLogWrapper.e(
                    TAG,
                    Exception(
                        "RecommendationsRepositoryImpl::fetchNextRecommendationsBatch:" +
                            "no cache found: returning error",
                    ),
                )
                // This happens when no initial batch has succeeded since the last reset.
                return RecommendationsGenericError(
                    "fetchNextRecommendationsBatch:" +
                        "no next url found, no cache found: returning error",
                )
            } else {
                // we reached the end of the feed
                nmpLogWrapper.dLocalOnly(
                    TAG,
                    "fetchNextRecommendationsBatch:" +
                        "no next url found, returning cached result -> end of the " +
                        "recommendations feed reached",
                )
                // End of feed: the same aggregate comes back and no network call is made.
                return cachedData
            }
        }

        val pulseId = withContext(mainDispatcher) { pulseEnvironmentId.getId() }
        // Example: with the queue [a, b], a success removes a and the next call fetches b.
        return recommendationsService.fetchMoreSuspend(
            nextFetchMoreUrl,
            pulseId.id,
        ).fold(
            ifLeft = { throwable ->
                nmpLogWrapper.e(TAG, throwable)
                handleErrors(throwable)
            },
            ifRight = { result ->
                fetchMoreQueryHashesList.removeFirstOrNull()

                addToCachedAggregatedList(
                    recoverCachedStaticFieldsIfAbsent(
                        recommendationsResultConverter.toRecommendationsSuccess(
                            result,
                        ),
                    ),
                )
            },
        )
    }

    /**
     * The Throwable's type decides the error. IOException gives an IO error, HttpException gives
     * an HTTP error carrying its status code as a string, and anything else gives a generic error.
     */
    private fun handleErrors(
        throwable: Throwable,
    ): RecommendationsError {
        return when (throwable) {
            is IOException -> {
                RecommendationsIoError(throwable)
            }

            is HttpException -> {
                RecommendationsHttpError(errorCode = throwable.code().toString())
            }

            else -> {
                // Uses the exception's class name when it has no message.
                RecommendationsGenericError(
                    error = throwable.message ?: throwable::class.java.simpleName,
                )
            }
        }
    }

    private fun recoverCachedStaticFieldsIfAbsent(
        recommendationsSuccess: RecommendationsSuccess,
    ): RecommendationsSuccess {
        val cachedData = aggregatedRecommendationsSuccess
        nmpLogWrapper.dLocalOnly(
            TAG,
            "recoverCachedStaticFieldsIfAbsent::new trackingContext value received = ${recommendationsSuccess.trackingContext}",
        )
        nmpLogWrapper.dLocalOnly(
            TAG,
            "recoverCachedStaticFieldsIfAbsent::new isPersonal value received = ${recommendationsSuccess.isPersonal}",
        )
        // Fields missing from a later page are taken from the cache. Example: if the new
        // trackingContext is null and the cached one is "x", the result keeps "x".
        return recommendationsSuccess.copy(
            trackingContext = recommendationsSuccess.trackingContext ?: cachedData?.trackingContext,
            isPersonal = recommendationsSuccess.isPersonal ?: cachedData?.isPersonal,
        )
    }

    private fun addToCachedAggregatedList(recommendationsSuccess: RecommendationsSuccess): RecommendationsSuccess {
        val cachedData = aggregatedRecommendationsSuccess

        nmpLogWrapper.dLocalOnly(
            TAG,
            "addToCachedAggregatedList::we have a cache::${cachedData != null}",
        )

        // Items are concatenated, so 20 cached items plus 10 new ones give 30. trackingContext and
        // isPersonal come from the newest batch. With no cache yet, the batch itself becomes the
        // aggregate.
        val aggregated = cachedData?.copy(
            items = cachedData.items + recommendationsSuccess.items,
            trackingContext = recommendationsSuccess.trackingContext,
            isPersonal = recommendationsSuccess.isPersonal,
        ) ?: recommendationsSuccess
        aggregatedRecommendationsSuccess = aggregated

        return aggregated
    }
}

private const val TAG = "RecommendationsRepositoryImpl"
