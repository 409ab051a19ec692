/*
 * Fetches front page recommendations through DiscoverRepository and turns each DiscoveryResult
 * into a RecommendationsSuccess of domain items. Two pieces of state tie the methods together: the
 * aggregate of items so far and a queue of fetch-more paths taken from the initial response.
 * getInitialRecommendationsBatch resets both, loads the first chunk and fills them;
 * fetchNextRecommendationsBatch then consumes the queue one head at a time and appends each page.
 * Calling the next-batch method before any successful initial load yields a generic error. A
 * failed next batch leaves the state as it was, while a failed initial load leaves it empty.
 */
package com.oblera.nmp.integration.frontpage

import androidx.annotation.VisibleForTesting
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.frontpage.domain.datainterfaces.RecommendationsRepository
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.BannerInline
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.DisplayKey
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.OrchestratedContent
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.PulseTracking
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationExternal
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationNmp
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationNmpPrice
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsBadge
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsBadgeStyle
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsGenericError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsHttpError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsImage
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsIoError
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsResult
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationsSuccess
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.recommendations.DiscoverUrlResolver
import no.fenrivex.android.sdk.UrlResolver
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.PulseTrackerHelper.Companion.isPulseEventOfType
import no.fenrivex.androidutils.ui.AspectRatioUtil
import no.fenrivex.recommendationsapi.DiscoverRepository
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryExternalItem
import no.fenrivex.recommendationsapi.model.DiscoveryNativeItem
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.recommendationsapi.model.ExternalOverlayStyle
import no.fenrivex.recommendationsapi.model.Image
import no.fenrivex.recommendationsapi.model.Pulse
import retrofit2.HttpException

/**
 * The front page recommendations read from the older discover endpoint (through DiscoverRepository)
 * instead of the content feed API. KoinModule picks this one while the content feed kill switch is
 * on. Batches are aggregated as in the content feed implementation: each call returns every item
 * fetched since the last initial batch.
 */
class RecommendationsRepositoryImpl(
    private val discoverRepository: DiscoverRepository,
    private val discoverUrlResolver: DiscoverUrlResolver,
    private val nmpLogWrapper: NmpLogWrapper,
) : RecommendationsRepository {

    /**
     * Every item fetched since the last initial batch. It is null until a batch succeeds.
     */
    @VisibleForTesting
    var aggregatedRecommendationsSuccess: RecommendationsSuccess? = null

    /**
     * Pending fetch-more paths in response order. The first entry is the next to fetch.
     */
    @VisibleForTesting
    val fetchMoreUrlsList: MutableList<String> = mutableListOf()

    /**
     * Asks the DiscoverV3 endpoint for one chunk at the front page position. On success the
     * response's fetch-more paths are queued, and because the aggregate was just cleared, the
     * returned aggregate is this batch alone. On failure the error is logged and mapped, and
     * nothing is stored.
     */
    override suspend fun getInitialRecommendationsBatch(): RecommendationsResult {
        nmpLogWrapper.dLocalOnly(TAG, "getInitialRecommendationsBatch::resetting stored data")
        // Reset before the request, so a failed initial load leaves no stale items or paths behind.
        aggregatedRecommendationsSuccess = null
        fetchMoreUrlsList.clear()

        return discoverRepository.getRecommendationsSuspend(
            endpointName = EndpointName.DiscoverV3,
            pos = FRONT_PAGE_POSITION,
            chunkSize = CHUNK_SIZE,
        ).fold(
            ifLeft = { throwable ->
                nmpLogWrapper.e(TAG, throwable)
                handleErrors(throwable)
            },
            ifRight = { result ->
                fetchMoreUrlsList.addAll(result.fetchMoreUrls)
                addToCachedAggregatedList(toRecommendationsSuccess(result))
            },
        )
    }

    /**
     * Peeks at the queue head and removes it only after its page loads. Example: with queue [a,
     * b], a successful fetch of a leaves [b] and returns the earlier items followed by the items
     * of a.
     */
    override suspend fun fetchNextRecommendationsBatch(): RecommendationsResult {
        nmpLogWrapper.dLocalOnly(
            TAG,
            "fetchNextRecommendationsBatch:: fetchMore paths remaining: = ${fetchMoreUrlsList.size}",
        )
        // Captured before the request so its trackingContext and isPersonal can fill gaps in the
        // new batch.
        val cachedData = aggregatedRecommendationsSuccess
        // An empty queue gives null; both null and a blank head path count as the end of the feed.
        val nextFetchMoreUrl = fetchMoreUrlsList.firstOrNull()

        if (nextFetchMoreUrl.isNullOrBlank()) {
            return if (cachedData == null) {
                // Nothing has loaded yet (or the last initial load failed).
                RecommendationsGenericError(
                    error = "fetchNextRecommendationsBatch: no next url found, no cache found",
                )
            } else {
                // The end of the feed: the whole aggregate again, with nothing new.
                cachedData
            }
        }

        // discoverUrlResolver is invoked with the queued path, and its result is what
        // fetchMoreSuspend requests. Only the initial response fills the queue; a next-batch
        // response's own fetch-more paths are not added.
        return discoverRepository.fetchMoreSuspend(discoverUrlResolver(nextFetchMoreUrl)).fold(
            ifLeft = { throwable ->
                // The path stays first in the queue, so the next call retries it.
                nmpLogWrapper.e(TAG, throwable)
                handleErrors(throwable)
            },
            ifRight = { result ->
                fetchMoreUrlsList.removeFirstOrNull()
                val batch = toRecommendationsSuccess(result)
                // A batch without trackingContext or isPersonal keeps the values of the cache.
                addToCachedAggregatedList(
                    batch.copy(
                        trackingContext = batch.trackingContext ?: cachedData?.trackingContext,
                        isPersonal = batch.isPersonal ?: cachedData?.isPersonal,
                    ),
                )
            },
        )
    }

    /**
     * Maps a failure by type: an IOException or any subclass gives an IO error, and a retrofit
     * HttpException gives an HTTP error with the status as text, so 503 becomes "503". Anything
     * else gives a generic error with its message, or the class name when there is none: an
     * IllegalStateException without a message gives "IllegalStateException".
     */
    private fun handleErrors(throwable: Throwable): RecommendationsError =
        when (throwable) {
            is IOException -> RecommendationsIoError(exception = throwable)
            is HttpException -> RecommendationsHttpError(errorCode = throwable.code().toString())
            else -> RecommendationsGenericError(
                error = throwable.message ?: throwable::class.java.simpleName,
            )
        }

    /**
     * Example: 20 stored items plus a batch of 18 give 38 items, with the stored 20 first; when
     * nothing is stored, the batch itself becomes the aggregate.
     */
    private fun addToCachedAggregatedList(batch: RecommendationsSuccess): RecommendationsSuccess {
        val cachedData = aggregatedRecommendationsSuccess
        // Earlier items first, the new ones appended; the flags come from the newest batch.
        val aggregated = cachedData?.copy(
            items = cachedData.items + batch.items,
            trackingContext = batch.trackingContext,
            isPersonal = batch.isPersonal,
        ) ?: batch
        // Stored before returning, so the next call appends to this aggregate.
        aggregatedRecommendationsSuccess = aggregated
        return aggregated
    }

    /**
     * Items that can't be shown are logged and left out; the others keep their order.
     */
    private fun toRecommendationsSuccess(result: DiscoveryResult): RecommendationsSuccess {
        // mapNotNull drops every item a converter rejects, so a batch may hold fewer items than
        // were sent, or none. Each kept item gets a fresh DisplayKey, so the same ad fetched twice
        // gets two keys, and a DiscoveryNativeItem becomes an inline banner slot with default
        // advertising data.
        val items: List<OrchestratedContent> = result.items.mapNotNull { item ->
            when (item) {
                is DiscoveryAdItem -> item.toRecommendationNmp()
                is DiscoveryExternalItem -> item.toRecommendationExternal()
                is DiscoveryNativeItem -> BannerInline(uniqueDisplayKey = DisplayKey())
                // Google items, unknown types (UnsupportedDiscoveryItem) and anything else.
                else -> {
                    // These skips are logged locally only, while the converters below log theirs
                    // through nmpLogWrapper with an Exception.
                    nmpLogWrapper.dLocalOnly(TAG, "toRecommendationsSuccess:: skipping ${item.type} item")
                    null
                }
            }
        }
        // trackingContext and isPersonal are copied as sent, nulls included;
        // fetchNextRecommendationsBatch backfills the nulls from the cache.
        return RecommendationsSuccess(
            items = items,
            trackingContext = result.trackingContext,
            isPersonal = result.isPersonal,
        )
    }

    /**
     * Returns null, which skips the ad, when the id is blank, the image has no URL or the id is
     * not a Long, checked in that order. Example: id "12ab" passes the first two checks, then
     * fails toLongOrNull.
     */
    private fun DiscoveryAdItem.toRecommendationNmp(): RecommendationNmp? {
        if (id.isBlank()) {
            nmpLogWrapper.e(TAG, Exception("toRecommendationNmp:: item.id is blank: skipping item!"))
            return null
        }
        val recommendationsImage = image.toRecommendationsImage() ?: run {
            nmpLogWrapper.e(TAG, Exception("toRecommendationNmp:: no image url: skipping item!"))
            return null
        }
        // A non-numeric id skips this item only.
        val adId = id.toLongOrNull() ?: run {
            nmpLogWrapper.e(TAG, Exception("toRecommendationNmp:: item.id is not a number: skipping item!"))
            return null
        }
        // Price fields are copied one to one when a price exists. For the badge, a blank p4p label
        // falls through to the cms label; when both are blank or absent, there is no badge.
        return RecommendationNmp(
            adId = adId,
            pulseVertical = PulseVerticalHelper.verticalFromAdType(adType),
            description = description,
            recommendationsImage = recommendationsImage,
            price = price?.let { RecommendationNmpPrice(value = it.value, from = it.from, to = it.to, total = it.total) },
            location = location,
            // A paid placement label wins over an editorial one.
            badge = overlay?.p4p?.label?.takeIf { it.isNotBlank() }
                ?.let { RecommendationsBadge(label = it, style = RecommendationsBadgeStyle.SPONSORED) }
                ?: overlay?.cms?.label?.takeIf { it.isNotBlank() }?.let { RecommendationsBadge(label = it) },
            shippingOptionLabel = shippingOption?.label,
            uniqueDisplayKey = DisplayKey(),
            pulseTracking = tracking?.pulse.toPulseTracking(),
        )
    }

    /**
     * Returns null, which skips the item, when the URL is blank or missing, the image has no URL,
     * or the URL cannot be parsed as a URI.
     */
    private fun DiscoveryExternalItem.toRecommendationExternal(): RecommendationExternal? {
        val target = url?.takeIf { it.isNotBlank() } ?: run {
            nmpLogWrapper.e(TAG, Exception("toRecommendationExternal:: external item.URL is blank: skipping item!"))
            return null
        }
        val recommendationsImage = image.toRecommendationsImage() ?: run {
            nmpLogWrapper.e(TAG, Exception("toRecommendationExternal:: no image url: skipping item!"))
            return null
        }
        // Relative URLs are on the web server.
        val host = try {
            // URI throws URISyntaxException on malformed input, such as text containing a space;
            // that one item is logged and dropped.
            URI(target).host
        } catch (e: URISyntaxException) {
            nmpLogWrapper.e(TAG, e)
            return null
        }
        // A target without a host is made absolute on the web server: "/item/7" becomes
        // AppEnvironment.webServer followed by "item/7". Leading slashes are stripped and no
        // separator is added, so the server value must supply it. A target with a host is kept as
        // it is.
        val urlTarget = if (host.isNullOrEmpty()) {
            AppEnvironment.webServer + target.trimStart('/')
        } else {
            target
        }
        // The badge exists only for a non-blank overlay label, and its style comes from
        // toBadgeStyle.
        return RecommendationExternal(
            recommendationsImage = recommendationsImage,
            description = description,
            badge = overlay?.label?.takeIf { it.isNotBlank() }?.let { label ->
                RecommendationsBadge(label = label, style = overlay.style.toBadgeStyle())
            },
            urlTarget = urlTarget,
            uniqueDisplayKey = DisplayKey(),
            pulseTracking = tracking?.pulse.toPulseTracking(),
        )
    }

    /**
     * A blank URL returns null, which makes both converters drop the item. Otherwise the URL is
     * sized through UrlResolver with the WIDTH dimension, and the aspect ratio is the one
     * AspectRatioUtil picks as closest to width and height.
     */
    private fun Image.toRecommendationsImage(): RecommendationsImage? {
        if (url.isBlank()) return null
        return RecommendationsImage(
            scalable = scalable,
            resolvedUrl = UrlResolver(url, UrlResolver.AddUrlDim.WIDTH).resolveUrl(width, height),
            aspectRatio = AspectRatioUtil.getClosestAspectRatio(width, height),
        )
    }

    /**
     * Only the first click event and the first view event are kept.
     */
    private fun Pulse?.toPulseTracking(): PulseTracking? {
        // A null Pulse or a null recommendation list gives no tracking at all.
        val events = this?.recommendation ?: return null
        // A list without a click or view event leaves that field null.
        return PulseTracking(
            click = events.firstOrNull { it.isPulseEventOfType("click") },
            view = events.firstOrNull { it.isPulseEventOfType("view") },
        )
    }

    /**
     * External overlay styles never yield INFO or PRICE; TRANSPARENT, DEFAULT and a missing style
     * all give NEUTRAL.
     */
    private fun ExternalOverlayStyle?.toBadgeStyle(): RecommendationsBadgeStyle =
        when (this) {
            ExternalOverlayStyle.SUCCESS -> RecommendationsBadgeStyle.SUCCESS
            ExternalOverlayStyle.ERROR -> RecommendationsBadgeStyle.ERROR
            ExternalOverlayStyle.WARNING -> RecommendationsBadgeStyle.WARNING
            ExternalOverlayStyle.DISABLED -> RecommendationsBadgeStyle.DISABLED
            ExternalOverlayStyle.SPONSORED -> RecommendationsBadgeStyle.SPONSORED
            ExternalOverlayStyle.TRANSPARENT, ExternalOverlayStyle.DEFAULT, null -> RecommendationsBadgeStyle.NEUTRAL
        }

    private companion object {
        const val TAG = "RecommendationsRepositoryImpl"

        /** The placement the discover endpoint tracks the front page feed under. */
        const val FRONT_PAGE_POSITION = "android-front"

        /**
         * Number of items asked for per request; the returned batch can be smaller once
         * unsupported or invalid items are dropped.
         */
        const val CHUNK_SIZE = 20
    }
}
