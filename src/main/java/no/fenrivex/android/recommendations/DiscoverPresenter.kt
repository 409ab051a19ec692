/*
 * Loads discovery recommendations, pages through further results and handles item taps and views
 * for a DiscoverViewImpl. Both initial loads push items to the view, replace the queue of
 * next-page urls, pass the result to the caller's callback and store the response's tracking
 * context. onLoadMoreData then fetches the queue head, removes it on success and appends the items
 * through the view. All subscriptions share activeRequests, which cancelRequests clears. Clicks
 * and displays send Pulse events merged with the stored tracking context, and clicks open an ad's
 * object page or an external link.
 */
package no.fenrivex.android.recommendations

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.advertising.banners.model.AdvertisingData

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.LinkedList

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.util.addTo
import no.fenrivex.recommendationsapi.DiscoverRepository
import no.fenrivex.recommendationsapi.EndpointName
import no.fenrivex.recommendationsapi.model.DiscoveryAdItem
import no.fenrivex.recommendationsapi.model.DiscoveryError
import no.fenrivex.recommendationsapi.model.DiscoveryExternalItem
import no.fenrivex.recommendationsapi.model.DiscoveryItem
import no.fenrivex.recommendationsapi.model.DiscoveryNativeItem
import no.fenrivex.recommendationsapi.model.DiscoveryNetworkError
import no.fenrivex.recommendationsapi.model.DiscoveryResponse
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.recommendationsapi.model.DiscoverySuccess
import no.fenrivex.recommendationsapi.model.Pulse
import no.fenrivex.recommendationsapi.model.RecommendationPlacement
import no.fenrivex.recommendationsapi.model.UnsupportedDiscoveryItem

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import retrofit2.Retrofit

@StabilityInferred(parameters = 0)
class DiscoverPresenter(
    val context: Context,
    val view: DiscoverViewImpl
) : KoinComponent {

    /**
     * Only its base url is used, to build absolute load-more urls.
     */
    private val retrofit: Retrofit by inject(qualifier = named("gw"))
    var activeRequests: CompositeDisposable = CompositeDisposable()

    private val auth: Auth by inject()
    private val discoverRepository: DiscoverRepository by inject()
    private val pulseTrackerHelper: PulseTrackerHelper by inject()

    /**
     * A queue of relative next-page paths; its head is the next page to fetch. Each initial load
     * replaces it, and a successful load-more removes its head.
     */
    var nextPageUrls = LinkedList<String>()
    /**
     * Guards onLoadMoreData so that at most one load-more is in flight.
     */
    private var moreDataDisposable: Disposable? = null

    /**
     * Set by each initial load and reused by load-more, so later pages reach the caller that made
     * the latest load.
     */
    lateinit var onDiscoveryResponse: ((DiscoveryResponse) -> Unit)

    /**
     * Kept until a load supplies both a placement and a tracking vertical.
     */
    var recommendationMetaData = RecommendationMetaData(
        RecommendationPlacement.FRONT_PAGE,
        "common_pages"
    )

    var advertisingPlacements: List<AdvertisingData>? = null
    var trackingContext: Map<String, Any>? = null

    internal fun loadRecommendations(
        endpointName: EndpointName,
        pos: String,
        chunkSize: Int,
        recommendationPlacement: RecommendationPlacement?,
        trackingVertical: String?,
        onResponse: ((DiscoveryResponse) -> Unit)
    ) {
        onDiscoveryResponse = onResponse

        discoverRepository
            .getRecommendations(endpointName, pos, chunkSize = chunkSize)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    view.update(result.items)

                    // If either value is null, the earlier metadata stays in place.
                    if (recommendationPlacement != null && trackingVertical != null) {
                        recommendationMetaData = RecommendationMetaData(
                            recommendationPlacement,
                            trackingVertical
                        )
                    }

                    // The queue is replaced, not extended, so pages from an earlier load are
                    // dropped.
                    nextPageUrls.apply {
                        clear()
                        addAll(result.fetchMoreUrls)
                    }

                    // trackingContext is updated after this call, so events tracked from inside
                    // the callback still merge the earlier context.
                    onDiscoveryResponse.invoke(DiscoverySuccess(result))
                    trackingContext = result.trackingContext
                },
                { error ->
                    when (NetworkError(error).type) {
                        // Connection failures are reported as DiscoveryNetworkError and every
                        // other failure as DiscoveryError.
                        NetworkError.Type.CONNECTION -> {
                            onResponse.invoke(DiscoveryNetworkError)
                        }
                        else -> onResponse.invoke(DiscoveryError)
                    }
                })
            .addTo(activeRequests)
    }

    /**
     * Must be set before an ad item is clicked, or the lateinit access throws.
     */
    lateinit var openObjectPageCallback: ((DiscoveryAdItem) -> Unit)

    /**
     * Follows the same flow as loadRecommendations, but fetches recommendations tied to one ad id,
     * limited to rows.
     */
    internal fun loadRecommendationsForAd(
        endpointName: EndpointName,
        adId: Long,
        pos: String,
        recommendationPlacement: RecommendationPlacement?,
        trackingVertical: String?,
        rows: Int,
        onResponse: ((DiscoveryResponse) -> Unit)
    ) {
        onDiscoveryResponse = onResponse

        discoverRepository
            .getRecommendationsForAd(endpointName, adId, pos, rows)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    view.update(result.items)

                    if (recommendationPlacement != null && trackingVertical != null) {
                        recommendationMetaData = RecommendationMetaData(
                            recommendationPlacement,
                            trackingVertical
                        )
                    }

                    nextPageUrls.apply {
                        clear()
                        addAll(result.fetchMoreUrls)
                    }

                    onDiscoveryResponse.invoke(DiscoverySuccess(result))
                    trackingContext = result.trackingContext
                },
                { error ->
                    when (NetworkError(error).type) {
                        NetworkError.Type.CONNECTION -> {
                            onResponse.invoke(DiscoveryNetworkError)
                        }
                        else -> onResponse.invoke(DiscoveryError)
                    }
                },
            )
            .addTo(activeRequests)
    }

    internal fun onLoadMoreData() {
        // A new fetch starts only when none has run yet or the last one is disposed. A fetch that
        // is still running makes this call a no-op.
        if (moreDataDisposable == null || moreDataDisposable?.isDisposed == true) {
            // peekFirst leaves the url queued, so a failed fetch keeps it at the head and a later
            // call retries it. With an empty queue, the guard becomes null.
            moreDataDisposable = nextPageUrls.peekFirst()?.let { relativeUrl ->
                loadMoreData(relativeUrl)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result ->
                            onDiscoveryResponse(
                                DiscoverySuccess(
                                    result.copy(
                                        items = view.appendItems(result.items),
                                        fetchMoreUrls = nextPageUrls
                                    )
                                )
                            )
                        },
                        {
                            // Load-more failures are only logged; the caller's callback is not
                            // notified.
                            NmpLog.e(this, it)
                        }
                    )
                    .addTo(activeRequests)
            }
        }
    }

    internal fun cancelRequests() {
        // clear disposes every subscription but leaves the composite usable for later loads. It
        // also leaves moreDataDisposable disposed, so the next onLoadMoreData may start a fetch.
        activeRequests.clear()
        // Any later call before a new load reaches this no-op instead of the old caller.
        onDiscoveryResponse = { }
    }

    private fun loadMoreData(relativeUrl: String): Single<DiscoveryResult> {
        // resolve applies URI reference rules, so the path is resolved against the base url's
        // directory.
        return retrofit.baseUrl()
            .resolve("match/ad/apps/rec/discover/$relativeUrl")
            .toString().run {
                discoverRepository.fetchMore(this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess {
                    // The head is removed only if it is still the fetched url, so a queue replaced
                    // by a newer load keeps its own head.
                    if (nextPageUrls.peekFirst() == relativeUrl) nextPageUrls.removeFirst()
                }
            }
    }

    /**
     * Unlike DiscoverNavigation, ad items are routed through openObjectPageCallback instead of the
     * navigator.
     */
    internal fun onItemClicked(item: DiscoveryItem) {
        item.tracking?.pulse?.let { trackEvent(it, "click") }

        when (item) {
            is DiscoveryAdItem -> {
                openObjectPageCallback(item)
            }
            is DiscoveryExternalItem -> {
                // Hotel links are relative: one character is cut from the end of webServer and the
                // url is appended.
                if (item.adType == AD_TYPE_HOTEL) {
                    // Hotel ads carry a url relative to the web server
                    item.url?.let { url ->
                        auth.openExternalLink(
                            context = context,
                            url = AppEnvironment.Companion.webServer.dropLast(1) + url
                        )
                    }
                } else {
                    item.url?.let { url ->
                        auth.openExternalLink(context, url)
                    }
                }
            }
            is DiscoveryNativeItem, is UnsupportedDiscoveryItem -> {}
        }
    }

    internal fun onItemDisplayed(item: DiscoveryItem) {
        item.tracking?.pulse?.let { trackEvent(it, "view") }
    }

    /**
     * Sends only the first recommendation map whose event type matches, with the stored context
     * put on top. When no map matches, nothing is sent.
     */
    private fun trackEvent(pulse: Pulse, type: String) {
        pulse.recommendation?.firstOrNull { rec ->
            with(PulseTrackerHelper) { rec.isPulseEventOfType(type) }
        }?.let { recommendation: Map<String, Any> ->
            val eventMap = mutableMapOf<String, Any>().apply {
                putAll(recommendation)
                trackingContext?.let {
                    putAll(it)
                }
            }
            pulseTrackerHelper.trackAny(eventMap)
        }
    }

    companion object {
        /**
         * Compared with DiscoveryExternalItem.adType here and in DiscoverNavigation to pick the
         * relative-url branch.
         */
        const val AD_TYPE_HOTEL = "travel-hotel"
    }
}
