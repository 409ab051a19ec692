/*
 * Builds and sends Pulse tracking events for the semantic search carousel and banner on the search
 * result listing page. View events are delayed. Each start method skips ids that are already
 * tracked or pending. Otherwise it launches a coroutine in the inherited trackingScope that waits,
 * builds a Show event, tracks it and records the id, and the launched job is registered under that
 * id. Click events are built and sent at once with an Open intent. Every event carries the same
 * listing page object, whose parameters come from the optional Tracking object plus a fixed "name"
 * entry, and is tagged with the recommerce vertical.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.tracking

import com.google.gson.JsonElement
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.ralrizo.search.quest.tracking.Tracking

/**
 * Relies on DelayedTrackingCoordinator for trackingScope and for the pending-job and tracked-id
 * bookkeeping, all keyed by the id string.
 */
public class SemanticSearchEntryPointTracker(
    private val pulseTrackerHelper: PulseTrackerHelper,
) : DelayedTrackingCoordinator() {
    @Suppress("LongMethod")
    public fun startTrackingViewSemanticSearchCarousel(
        delayTrackingBy: Long = 1000L,
        id: String,
        tracking: Tracking? = null,
    ) {
        // Returning here keeps a repeated call with the same id from launching a second delayed
        // view event.
        if (isTrackedOrPending(id)) return
        val job =
            trackingScope.launch {
                // With the default of 1000 ms the event goes out about one second after the call;
                // a zero or negative value makes delay return at once.
                delay(delayTrackingBy)
                // The selection filters are read after the delay, not at the moment the method is
                // called.
                val selectionFiltersMap = tracking.getSelectionFiltersMap()
                val event =
                    PulseEvent
                        .viewObject(
                            intent = PulseIntent.Show,
                            name = "Semantic Search Carousel",
                            eventObject =
                                PulseEvent.EventObject(
                                    id = id,
                                    type = "UIElement",
                                    name = "Entry point",
                                    page =
                                        PulseEvent.ObjectPage(
                                            id = "search_result:s_pv01",
                                            type = "Listing",
                                            objectPageParams =
                                                selectionFiltersMap +
                                                    mapOf(
                                                        "name" to "Search Result",
                                                    ),
                                        ),
                                ),
                        ).withVertical(name = PulseVerticalHelper.Vertical.recommerce.value)

                pulseTrackerHelper.track(event)
                // The id is recorded only after track has run, so until then the id is tied only
                // to the pending job.
                addTrackedEventId(id)
            }

        // For a positive delay the coroutine is still waiting here, so the job is registered
        // before addTrackedEventId can run for this id.
        addPendingTrackingJob(id, job)
    }

    public fun trackClickSemanticSearchCarouselItem(
        carouselItemClickTracking: CarouselItemClickTracking,
        tracking: Tracking? = null,
    ) {
        val selectionFiltersMap = tracking.getSelectionFiltersMap()
        // The event id joins the recommendation id with the rss_ev02 suffix, so recommendationId
        // "42" gives "42:rss_ev02". The position is sent as a string property, so 3 becomes "3".
        val event =
            PulseEvent
                .clickObject(
                    intent = PulseIntent.Open,
                    name = "Semantic Search Carousel Item",
                    eventObject =
                        PulseEvent.EventObject(
                            id = "${carouselItemClickTracking.recommendationId}:rss_ev02",
                            type = "UIElement",
                            name = "Entry point",
                            page =
                                PulseEvent.ObjectPage(
                                    id = "search_result:s_pv01",
                                    type = "Listing",
                                    objectPageParams =
                                        selectionFiltersMap +
                                            mapOf(
                                                "name" to "Search Result",
                                            ),
                                ),
                            properties =
                                mapOf(
                                    "position" to carouselItemClickTracking.position.toString(),
                                ),
                        ),
                ).withVertical(name = PulseVerticalHelper.Vertical.recommerce.value)

        pulseTrackerHelper.track(event)
    }

    @Suppress("LongMethod")
    public fun startTrackingViewSemanticSearchBanner(
        delayTrackingBy: Long = 1000L,
        id: String,
        tracking: Tracking? = null,
    ) {
        // Both view methods check the same inherited bookkeeping by id alone, so a banner and a
        // carousel started with the same id would block each other.
        if (isTrackedOrPending(id)) return
        val job =
            trackingScope.launch {
                delay(delayTrackingBy)
                // As in the carousel method, the filters come from tracking only once the delay
                // has passed.
                val selectionFiltersMap = tracking.getSelectionFiltersMap()
                val event =
                    PulseEvent
                        .viewObject(
                            intent = PulseIntent.Show,
                            name = "Semantic Search Banner",
                            eventObject =
                                PulseEvent.EventObject(
                                    id = id,
                                    type = "UIElement",
                                    name = "Entry point",
                                    page =
                                        PulseEvent.ObjectPage(
                                            id = "search_result:s_pv01",
                                            type = "Listing",
                                            objectPageParams =
                                                selectionFiltersMap +
                                                    mapOf(
                                                        "name" to "Search Result",
                                                    ),
                                        ),
                                ),
                        ).withVertical(name = PulseVerticalHelper.Vertical.recommerce.value)

                pulseTrackerHelper.track(event)
                // The id is marked as tracked only after the event has been handed to the tracker.
                addTrackedEventId(id)
            }

        addPendingTrackingJob(id, job)
    }

    @Suppress("LongMethod")
    public fun trackClickSemanticSearchBanner(
        uiElementType: String,
        tracking: Tracking? = null,
    ) {
        val selectionFiltersMap = tracking.getSelectionFiltersMap()
        // Unlike the carousel click, the event id is fixed and the caller's uiElementType goes
        // into elementType; no position property is sent.
        val event =
            PulseEvent
                .clickObject(
                    intent = PulseIntent.Open,
                    name = "Semantic Search Banner",
                    eventObject =
                        PulseEvent.EventObject(
                            id = "semantic_search_banner:rss_ev04",
                            type = "UIElement",
                            name = "Entry point",
                            elementType = uiElementType,
                            page =
                                PulseEvent.ObjectPage(
                                    id = "search_result:s_pv01",
                                    type = "Listing",
                                    objectPageParams =
                                        selectionFiltersMap +
                                            mapOf(
                                                "name" to "Search Result",
                                            ),
                                ),
                        ),
                ).withVertical(name = PulseVerticalHelper.Vertical.recommerce.value)

        pulseTrackerHelper.track(event)
    }

    /**
     * Converts the Tracking object's obj into a JSON object with createJsonObjectFromAny and maps
     * each top-level entry to its key. A null Tracking, or a null entry set, gives an empty map.
     * Callers merge these entries with "name", and because map plus keeps the right-hand value,
     * any "name" entry from obj is replaced by "Search Result".
     */
    private fun Tracking?.getSelectionFiltersMap(): Map<String, JsonElement> =
        this
            ?.let {
                PulseTrackerHelper
                    .createJsonObjectFromAny(it.obj)
                    .entrySet()
                    ?.associate { entry -> entry.key to entry.value }
            }.orEmpty()
}
