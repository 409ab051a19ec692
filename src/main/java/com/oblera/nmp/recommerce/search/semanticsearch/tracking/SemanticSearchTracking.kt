package com.oblera.nmp.recommerce.search.semanticsearch.tracking

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import com.oblera.nmp.android.log.NmpLogWrapper
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/**
 * Tracking Logic Summary
 *
 * This component handles tracking in a scrollable list with delayed view events to ensure accurate visibility tracking.
 * Key features:
 * - Tracks `Semantic Search rss_ev05` and `Semantic Search rss_ev07` view events after a 1 second delay, ensuring items are still visible
 * - Tracks `Semantic Search rss_ev08` click events on Suggestions items
 *
 * ### Data Flow Overview:
 * - This component tracks visibility changes via `updateVisibleItemKeys()`.
 * - A 1-second delayed tracking job is scheduled for each item whose view tracking is started.
 * - If the item remains visible during the delay, the tracking event is sent.
 * - If the item is no longer visible, the pending tracking job is canceled.
 */
class SemanticSearchTracking(
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val nmpLogWrapper: NmpLogWrapper
) : DelayedTrackingCoordinator() {

    /**
     * Latest snapshot of visible keys. Delayed jobs read it only when their delay ends, so
     * visibility in between is never checked.
     */
    private val _visibleItemKeys = MutableStateFlow<List<Any>>(emptyList())

    /**
     * Update the list of visible item keys we're tracking.
     *
     * @param visibleItems List of visible item keys.
     */
    fun updateVisibleItemKeys(visibleItems: List<Any>) {
        // Replaces the whole snapshot. Pending jobs already scheduled check this new list when
        // they fire.
        _visibleItemKeys.value = visibleItems
    }

    /**
     * Track page view
     */
    fun trackPageView() {
        val event = PulseEvent
            .viewObject(
                eventObject = PulseEvent.EventObject(
                    id = "semantic_search_results:rss_pv01",
                    type = "Page",
                    name = "Semantic Search"
                )
            )
            .withVertical(name = PulseVerticalHelper.Vertical.recommerce.value)
        pulseTrackerHelper.track(event)
    }

    /**
     * Track listing view (rss_pv02) when results are displayed
     */
    fun trackListingView(
        query: String = "",
        numItems: Int,
        fromAiSuggestion: Boolean = false,
    ) {
        // Example: query "", numItems 5, fromAiSuggestion false gives only numItems = 5.
        val propertyMap: Map<String, Any> = createPageViewPropertyMap(query, numItems, fromAiSuggestion)

        // Convert to JSON
        val jsonObject = PulseTrackerHelper.createJsonObjectFromAny(
            pulseObject = propertyMap
        )

        // Convert back to a map
        val propertiesMap: Map<String, Any> =
            jsonObject.entrySet().associate { (key, value) -> key to value }.toMap()
        // Properties are what the JSON object holds per key after the round trip, not the original
        // Kotlin maps and lists.
        val event = PulseEvent
            .viewObject(
                eventObject = PulseEvent.EventObject(
                    id = "semantic_search_results:rss_pv02",
                    type = "Listing",
                    name = "Semantic Search Results",
                    properties = propertiesMap
                )
            )
            .withVertical(name = PulseVerticalHelper.Vertical.recommerce.value)
        pulseTrackerHelper.track(event)
    }

    /**
     * Start tracking a result view with delayed tracking (rss_ev05)
     * 1 second delay, then check if still visible
     */
    fun startTrackingItemView(
        id: String,
        rank: Int,
        query: String = "",
        fromAiSuggestion: Boolean = false,
        numItems: Int
    ) {
        // Returns early when the coordinator reports the id as already tracked or pending. This
        // keeps repeated calls during scrolling from scheduling a second job.
        if (isTrackedOrPending(id)) return

        // rss_ev05
        val job = trackingScope.launch {
            // Visibility is checked once, after the delay. An item scrolled away and back within
            // the second still counts as viewed.
            delay(1000) // 1 second delay

            val visibleKeys = _visibleItemKeys.value.toList()

            // Matching uses equals, so the visible keys must be the same String ids passed here.
            // Keys of another type never match.
            if (visibleKeys.contains(id)) {
                val propertyMap: Map<String, Any> = createPageViewPropertyMap(query, numItems, fromAiSuggestion)
                val ev05Page: PulseEvent.ObjectPage = buildListingPageObject(propertyMap)
                val event = PulseEvent
                    .viewObject(
                        intent = PulseIntent.Show,
                        name = "Semantic Search Result Viewed",
                        eventObject = PulseEvent.EventObject(
                            id = "rss_ev05",
                            type = "ListingItem",
                            name = "Semantic Search Results",
                            properties = mapOf("rank" to rank),
                            page = ev05Page
                        )
                    )
                    .withVertical(name = PulseVerticalHelper.Vertical.recommerce.value)
                nmpLogWrapper.d("SemanticSearchTracking", "Tracking Item with id: $id")
                pulseTrackerHelper.track(event)
                // The id is recorded only after a successful send. An id that was not visible is
                // never recorded here.
                addTrackedEventId(id)
            } else {
                nmpLogWrapper.d("SemanticSearchTracking", "Item id: $id not visible. Cancelling tracking job")
                // Nothing is sent in this case, and the pending job for this id is cancelled
                // through the coordinator.
                cancelPendingTrackingJob(id)
            }
        }

        // The job is registered in a separate coroutine in the same scope, after it has been
        // created.
        trackingScope.launch {
            addPendingTrackingJob(id, job)
        }
    }

    /**
     * Track Item View click
     */
    fun trackItemViewClick(
        id: String,
        rank: Int,
        query: String,
        fromAiSuggestion: Boolean,
        numItems: Int
    ) {
        // Unlike rss_ev05, the event object id is the item's own id, not a fixed event id.
        val propertyMap: Map<String, Any> = createPageViewPropertyMap(query, numItems, fromAiSuggestion)
        val ev06Page: PulseEvent.ObjectPage = buildListingPageObject(propertyMap)
        val event = PulseEvent
            .clickObject(
                name = "Semantic Search Results",
                eventObject = PulseEvent.EventObject(
                    id = id,
                    type = "ListingItem",
                    properties = mapOf("rank" to rank),
                    page = ev06Page
                ),
                intent = PulseIntent.Open
            )
            .withVertical(name = PulseVerticalHelper.Vertical.recommerce.value)
        pulseTrackerHelper.track(event)
    }


    /**
     * Start tracking a Suggestions impression (rss_ev07)
     * 1 second delay, then check if still visible
     */
    fun startTrackingSuggestionsView(
        id: String,
        query: String,
        fromAiSuggestion: Boolean,
        numItems: Int
    ) {
        if (isTrackedOrPending(id)) return

        val job = trackingScope.launch {
            delay(1000) // 1 second delay

            val visibleKeys = _visibleItemKeys.value.toList()

            // Suggestions use the same visible-key list and the same tracked/pending ids as result
            // items. Their ids must not collide with result item ids.
            if (visibleKeys.contains(id)) {
                val propertyMap: Map<String, Any> = createPageViewPropertyMap(query, numItems, fromAiSuggestion)
                val ev07Page: PulseEvent.ObjectPage = buildListingPageObject(propertyMap)
                val event = PulseEvent
                    .viewObject(
                        intent = PulseIntent.Show,
                        name = "Semantic Search Suggestions",
                        eventObject = PulseEvent.EventObject(
                            id = "rss_ev07",
                            type = "UIElement",
                            page = ev07Page
                        )
                    )
                    .withVertical(name = PulseVerticalHelper.Vertical.recommerce.value)
                nmpLogWrapper.d("SemanticSearchTracking", "Tracking Suggestions with id: $id")
                pulseTrackerHelper.track(event)
                addTrackedEventId(id)
            } else {
                nmpLogWrapper.d("SemanticSearchTracking", "Suggestions id: $id not visible. Cancelling tracking job")
                cancelPendingTrackingJob(id)
            }
        }

        trackingScope.launch {
            addPendingTrackingJob(id, job)
        }
    }

    /**
     * Track a Suggestions item click (rss_ev08)
     * No delayed tracking
     */
    fun trackSuggestionItemClick(
        index: Int,
        query: String,
        fromAiSuggestion: Boolean,
        numItems: Int
    ) {
        val propertyMap: Map<String, Any> = createPageViewPropertyMap(query, numItems, fromAiSuggestion)
        val ev08Page: PulseEvent.ObjectPage = buildListingPageObject(propertyMap)
        // The "group" property is added only for AI suggestions. "order" is always sent with the
        // given index.
        val properties = if (fromAiSuggestion) {
            mapOf(
                "group" to "AI Suggestions",
                "order" to index
            )
        } else {
            mapOf("order" to index)
        }
        val event = PulseEvent
            .clickObject(
                name = "Semantic Search Suggestions",
                eventObject = PulseEvent.EventObject(
                    id = "rss_ev08",
                    type = "SearchItem",
                    elementType = "Button",
                    properties = properties,
                    page = ev08Page
                ),
                intent = PulseIntent.Search
            )
            .withVertical(name = PulseVerticalHelper.Vertical.recommerce.value)
        pulseTrackerHelper.track(event)
    }

    /**
     * Track a feedback button click (rss_ev09)
     */
    fun trackFeedbackClick(
        positive: Boolean,
        query: String,
        fromAiSuggestion: Boolean,
        numItems: Int
    ) {
        val propertyMap: Map<String, Any> = createPageViewPropertyMap(query, numItems, fromAiSuggestion)
        val ev09Page: PulseEvent.ObjectPage = buildListingPageObject(propertyMap)
        val event = PulseEvent
            .clickObject(
                name = "Semantic Search Feedback Section",
                eventObject = PulseEvent.EventObject(
                    id = "rss_ev09",
                    type = "UIElement",
                    name = if (positive) "Positive" else "Negative",
                    elementType = "Button",
                    page = ev09Page
                ),
                intent = PulseIntent.Rate,
            )
            .withVertical(name = PulseVerticalHelper.Vertical.recommerce.value)
        pulseTrackerHelper.track(event)
    }

    /**
     * Build ObjectPage for listing view tracking events
     */
    /**
     * Every event built here points to the rss_pv02 listing page. The page object carries only
     * id and type, so the listing properties (filters, numItems, selectionFilters) are sent with
     * the page view (rss_pv02) alone.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun buildListingPageObject(propertyMap: Map<String, Any>): PulseEvent.ObjectPage =
        PulseEvent.ObjectPage(
            id = "semantic_search_results:rss_pv02",
            type = "Listing",
        )

    private fun createPageViewPropertyMap(
        query: String,
        numItems: Int,
        fromAiSuggestion: Boolean
    ): Map<String, Any> {
        // Example: query "red chair", numItems 12, fromAiSuggestion true gives filters {query:
        // "red chair"}, numItems 12, and selectionFilters [{name: "Suggestion AI", value: "red
        // chair"}].
        val propertyMap = mutableMapOf<String, Any>()

        // Add filters if query is not empty
        if (query.isNotEmpty()) {
            // An empty query, the default in several callers, leaves out the filters key entirely.
            propertyMap["filters"] = mapOf("query" to query)
        }

        // Add numItems
        propertyMap["numItems"] = numItems

        // Add selectionFilters if the search comes from an AI suggestion
        if (fromAiSuggestion) {
            // This is added whenever fromAiSuggestion is true, even if the query is empty.
            val selectionFiltersList = listOf(
                mapOf(
                    "name" to "Suggestion AI",
                    "value" to query
                )
            )
            propertyMap["selectionFilters"] = selectionFiltersList
        }

        // Returns a read-only copy, so callers cannot change the builder map.
        return propertyMap.toMap()
    }
}
