/*
 * Builds Pulse analytics events for search screens and search-result items, and event-collector
 * events for search and ad clicks. The instance method hands its event to the injected
 * PulseTrackerHelper. The companion's track* functions build an event and call track() on it
 * directly. The create* functions only return the event, so the caller decides when to send it.
 * Search-result events take their properties from the result's metadata tracking object, rank,
 * promotion and campaign data, and their vertical from the tracking data when present, else from
 * the search key.
 */
package no.fenrivex.searchui.tracking

import android.content.Context

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.event.EventCollectorEvent
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.urlcommon.MutableFinnUrl
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.MetaData
import no.ralrizo.search.quest.tracking.Tracking
import no.ralrizo.search.quest.tracking.TrackingVertical

class SearchTracking(private val pulseTrackerHelper: PulseTrackerHelper) {

    /**
     * Sends the click that completes saving a search, with intent Save and a SavedList target
     * whose id joins "favoritelist:" and the search id, e.g. 42 gives "favoritelist:42".
     */
    fun trackClickOnSaveSearchComplete(
        searchId: Long,
        vertical: PulseVertical,
        trackingVertical: TrackingVertical?
    ) {
        PulseEvent
            .clickObject(
                intent = PulseIntent.Save,
                name = "Saved search",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Button",
                    properties = mapOf(
                        "pageType" to "Listing"
                    )
                )
            )
            .withTarget(
                id = "favoritelist:${searchId}",
                targetType = "SavedList",
                targetName = "Saved search"
            )
            .apply {
                // A non-null trackingVertical takes precedence and brings its own sub-vertical;
                // the vertical parameter is used only when it is null.
                if (trackingVertical != null) {
                    withVertical(trackingVertical.name, subVertical = trackingVertical.subVertical)
                } else {
                    withVertical(vertical)
                }
            }.also { pulseEvent ->
                pulseTrackerHelper.track(pulseEvent)
            }
    }

    /**
     * Companion functions need no SearchTracking instance; the track* ones send at once through
     * track(), while the create* ones return the built event unsent.
     */
    companion object {
        /**
         * Sends the page view for a search result page, with the display type added to the
         * properties as "layout".
         */
        fun trackViewSearchPages(
            context: Context,
            vertical: PulseVertical,
            displayType: String,
            tracking: Tracking? = null,
        ) {
            // The tracking object is turned into a JSON object so keys can be read and removed;
            // without tracking, name and type fall back to "Search result" and "Listing" and only
            // layout is sent.
            val trackingProperties = tracking?.let { PulseTrackerHelper.createJsonObjectFromAny(it.obj) }
            // name and type are removed rather than just read, so they become the event object's
            // attributes and are not repeated among the copied properties.
            val name: String = trackingProperties?.remove("name")?.asString ?: "Search result"
            val type: String = trackingProperties?.remove("type")?.asString ?: "Listing"

            // Remaining tracking properties are passed on, together with the layout
            val properties = mutableMapOf<String, Any?>()
            // For example a tracking object {name: "A", type: "B", pos: 3} with displayType "grid"
            // ends as name "A", type "B" and properties {pos: 3, layout: "grid"}.
            if (trackingProperties != null) {
                for (key in trackingProperties.keySet()) {
                    properties[key] = trackingProperties.get(key)
                }
            }
            // Set after the copy, so a "layout" key from the tracking object is overwritten by
            // displayType.
            properties["layout"] = displayType

            // The vertical comes from the tracking data when it is given, else from the vertical
            // parameter.
            PulseEvent.viewObject(
                context = context,
                eventObject = PulseEvent.EventObject(
                    id = "search_result:s_pv01",
                    type = type,
                    name = name,
                    properties = properties
                )
            ).withVertical(
                vertical = tracking?.let { tracking.pulseVertical() }
                        ?: vertical
            ).track()
        }

        /**
         * Page view for the global search lander, always under the common-pages vertical with no
         * sub-vertical.
         */
        fun trackViewGlobalSearchLander(context: Context) {
            PulseEvent.viewObject(
                context = context,
                eventObject = PulseEvent.EventObject(
                    id = "globalsearchlander:s_pv02",
                    type = "Page",
                    name = "Global searchlander",
                    properties = mapOf("pageType" to "search")
                )
            ).withVertical(PulseVerticalHelper.CommonPages.noSubVertical).track()
        }

        /**
         * Listing view of the saved searches page, placed under the profile vertical.
         */
        fun trackViewSavedSearches(context: Context) {
            PulseEvent.viewObject(
                context = context,
                eventObject = PulseEvent.EventObject(
                    id = "saved_search:s_pv03",
                    type = "Listing",
                    name = "Saved search"
                )
            ).withVertical(PulseVerticalHelper.CommonPages.profile)
                .track()
        }

        /**
         * Returns the view event for one search result item without sending it, so the caller must
         * track it. Properties come from createSearchResultItemObjectProperties and the vertical
         * from pulseVertical.
         */
        fun createSearchResultItemViewEvent(
            adId: Long,
            searchResults: SearchTrackingEvent,
            objectRank: Int?
        ): PulseEvent {
            val properties = createSearchResultItemObjectProperties(adId, objectRank, searchResults)

            val pulseIntent = PulseIntent.Open

            return PulseEvent.viewObject(
                intent = pulseIntent,
                name = "Search result viewed",
                eventObject = PulseEvent.EventObject(
                    id = adId.toString(),
                    type = "ListingItem",
                    name = "Search result",
                    properties = properties.toMap()
                )
            ).withVertical(
                pulseVertical(
                    tracking = searchResults.metadata.tracking,
                    searchKey = searchResults.searchKey
                )
            )
        }

        /**
         * Public entry for a result item click. It builds the ListingItem event object, optionally
         * tagged with an element type, and leaves the target and vertical to the private overload.
         * The returned event is not sent here.
         */
        fun createSearchResultItemClickEvent(
            adId: Long,
            searchResults: SearchTrackingEvent,
            eventName: String,
            objectRank: Int?,
            objectElementType: String? = null
        ): PulseEvent {
            val properties = createSearchResultItemObjectProperties(adId, objectRank, searchResults)

            return createSearchResultItemClickEvent(
                adId = adId,
                eventName = eventName,
                eventObject = PulseEvent.EventObject(
                    id = adId.toString(),
                    type = "ListingItem",
                    name = "Search result",
                    elementType = objectElementType,
                    properties = properties.toMap()
                ),
                pulseVertical = pulseVertical(
                    tracking = searchResults.metadata.tracking,
                    searchKey = searchResults.searchKey
                )
            )
        }

        /**
         * Attaches a ClassifiedAd target whose id and contentId are both the ad id as a string,
         * with category fixed to "n/a".
         */
        private fun createSearchResultItemClickEvent(
            adId: Long,
            eventName: String,
            eventObject: PulseEvent.EventObject,
            pulseVertical: PulseVertical
        ): PulseEvent {
            val stringId = adId.toString()
            val pulseIntent = PulseIntent.Open

            return PulseEvent.clickObject(
                intent = pulseIntent,
                name = eventName,
                eventObject = eventObject
            ).withTarget(
                id = stringId,
                targetType = "ClassifiedAd",
                properties = mapOf(
                    "contentId" to stringId,
                    "category" to "n/a"
                )
            ).withVertical(pulseVertical)
        }

        /**
         * Prefer Tracking data if available.
         * Fallback to searchKey vertical if tracking not available
         *
         * @param tracking Tracking data from the search
         * @param searchKey Search key of the search
         */
        private fun pulseVertical(
            tracking: Tracking?,
            searchKey: SearchKey,
        ): PulseVertical {
            return tracking?.let { it.pulseVertical() }
                ?: PulseVerticalHelper.verticalFromSearchKey(searchKey)
        }

        /**
         * Merges, in this order, the tracking object without id and type, the rank, the
         * top-premium flag, the paid promotion types and the campaign entries. A later write
         * replaces an earlier one on the same key, so a campaign key "rank" would replace the
         * rank.
         */
        private fun createSearchResultItemObjectProperties(
            adId: Long,
            objectRank: Int?,
            searchResults: SearchTrackingEvent? = null,
        ): Map<String, Any?> {
            // id and type are dropped because the event object already carries its own id (the ad
            // id) and type ("ListingItem").
            val trackingProperties = searchResults?.metadata?.tracking?.obj
                ?.let { PulseTrackerHelper.createJsonObjectFromAny(it) }
                ?.apply {
                    remove("id")
                    remove("type")
                }
            val properties = mutableMapOf<String, Any?>()
            if (trackingProperties != null) {
                for (key in trackingProperties.keySet()) {
                    properties[key] = trackingProperties.get(key)
                }
            }
            // A null rank writes nothing, so any "rank" copied from the tracking object stays as
            // it was.
            if (objectRank != null) {
                properties["rank"] = objectRank
            }
            if (searchResults != null) {
                properties["isTopPremiumPosition"] = searchResults.isTopPremiumPosition(adId)
                properties["paidPromotionTypes"] =
                    PulseTrackerHelper.createJsonElementFromAny(searchResults.getPaidPromotionTypes(adId))

                // A null campaign map adds nothing; otherwise each entry is written, replacing any
                // existing key.
                val campaign = searchResults.getCampaignTracking(adId)
                campaign?.forEach { (key, value) -> properties[key] = PulseTrackerHelper.createJsonElementFromAny(value) }
            }

            // Removed last, so a "name" from either the tracking object or the campaign data never
            // reaches the properties.
            properties.remove("name") // Value becomes eventObject name attribute

            return properties
        }

        /**
         * Sends the click that starts saving a search, with intent Create and no target. Unlike
         * trackClickOnSaveSearchComplete, it is sent through the event's own track() and not the
         * instance helper.
         */
        fun trackClickOnSaveSearch(
            context: Context,
            vertical: PulseVertical,
            trackingVertical: TrackingVertical?
        ) {
            PulseEvent
                .clickObject(
                    context = context,
                    intent = PulseIntent.Create,
                    name = "Saved search",
                    eventObject = PulseEvent.EventObject(
                        type = "UIElement",
                        elementType = "Button",
                        properties = mapOf(
                            "pageType" to "Listing"
                        )
                    )
                )
                .apply {
                    if (trackingVertical != null) {
                        withVertical(trackingVertical.name, subVertical = trackingVertical.subVertical)
                    } else {
                        withVertical(vertical)
                    }
                }
                .track()
        }

        /**
         * Shared body for the map, grid and list switches; only the event name differs between
         * them.
         */
        private fun trackClickViewSearchResultType(
            context: Context,
            name: String,
            pulseVertical: PulseVertical,
        ) {
            PulseEvent
                .clickObject(
                    context = context,
                    intent = PulseIntent.Open,
                    name = name,
                    eventObject = PulseEvent.EventObject(
                        type = "UIElement",
                        elementType = "Button",
                    )
                ).withVertical(pulseVertical)
                .track()
        }

        fun trackClickViewSearchResultInMap(context: Context, vertical: PulseVertical) {
            trackClickViewSearchResultType(context, "View search result as map", vertical)
        }

        fun trackClickViewSearchResultInGrid(context: Context, vertical: PulseVertical) {
            trackClickViewSearchResultType(context, "View search result as grid", vertical)
        }

        fun trackClickViewSearchResultInList(context: Context, vertical: PulseVertical) {
            trackClickViewSearchResultType(context, "View search result as list", vertical)
        }

        /**
         * Show event for the "shippable_extension" UI element on a listing page.
         */
        fun trackShowFiksFerdigFeed(context: Context, vertical: PulseVertical) {
            PulseEvent
                .viewObject(
                    context = context,
                    intent = PulseIntent.Show,
                    name = "Show search extension: shippable",
                    eventObject = PulseEvent.EventObject(
                        id = "shippable_extension",
                        type = "UIElement",
                        elementType = "Extension",
                        properties = mapOf(
                            "pageType" to "Listing"
                        )
                    )
                ).withVertical(vertical)
                .track()
        }

        /**
         * Click on the same extension's link. Its target id is the one trackViewSearchPages uses,
         * which ties the click to the search result page view.
         */
        fun trackClickFiksFerdigSeeAll(context: Context, vertical: PulseVertical) {
            PulseEvent
                .clickObject(
                    context = context,
                    intent = PulseIntent.Search,
                    name = "Search for all shippable items",
                    eventObject = PulseEvent.EventObject(
                        id = "shippable_extension",
                        type = "UIElement",
                        elementType = "Link",
                        properties = mapOf(
                            "pageType" to "Listing"
                        )
                    )
                ).withTarget(
                    id = "search_result:s_pv01",
                    targetType = "Listing"
                ).withVertical(vertical)
                .track()
        }

        /**
         * Callable only with an EventCollector as receiver; it passes the metadata and search time
         * to SearchFasClickECEvent.
         */
        fun EventCollector.trackSearchFilterAndSearchEC(metaData: MetaData, searchTime: Long) {
            track(SearchFasClickECEvent(metaData, searchTime))
        }

        /**
         * Does nothing when no search result is given. Otherwise it looks up the promotion flag
         * and list position by ad id before building the event.
         */
        fun EventCollector.trackECClickOnSearchResult(
            adId: Long,
            sqSearchResult: SearchTrackingEvent?,
        ) {
            if (sqSearchResult != null) {
                track(
                    SearchAdClickECEvent(
                        adId = adId,
                        isPromoted = sqSearchResult.isTopPremiumPosition(adId),
                        position = sqSearchResult.getObjectRank(adId),
                        metaData = sqSearchResult.metadata,
                        searchTime = sqSearchResult.searchTimestamp
                    )
                )
            }
        }

        /**
         * Copies the tracking vertical's name and sub-vertical into a PulseVertical;
         * trackViewSearchPages and pulseVertical both rely on it.
         */
        fun Tracking.pulseVertical(): PulseVertical =
            PulseVertical(vertical.name, vertical.subVertical)
    }

    /**
     * Event-collector event for a performed search, carrying its uuid, time, term, result count,
     * user and full URL.
     */
    class SearchFasClickECEvent(
        private val metaData: MetaData,
        private val searchTime: Long
    ) : EventCollectorEvent(
        type = "SEARCH",
        category = "search_result_www.fas.click"
    ) {
        /**
         * Adds the search fields to the base parameters. On a key clash the entries here replace
         * the base ones, since the right-hand map wins in +. The search term is only the first "q"
         * value.
         */
        override fun eventParameters(
            userInfo: EventCollectorEvent.UserInfo,
            isTablet: Boolean
        ): Map<String, String> {
            val trackingVertical = metaData.tracking?.vertical?.name
            // Joins the non-null parts with "-", e.g. vertical name "car" gives "app-android-car"
            // and no vertical gives "app-android".
            val locationString = listOfNotNull("app-android", trackingVertical).joinToString("-")

            // Rebuilds the search URL from the gateway server and search key, then appends each
            // parameter key with all its values from the metadata.
            val urlToSearchResult = MutableFinnUrl(AppEnvironment.gwServer + "search/${metaData.searchKey}")

            metaData.params?.forEach { (key, values) -> urlToSearchResult.addAllParameters(key, values) }

            // Entries without a value are left out
            return super.eventParameters(userInfo, isTablet) + listOf(
                "search.uuid" to metaData.uuid.toString(),
                "search.timestamp" to searchTime.toString(),
                "search.searchterm" to metaData.params?.get("q")?.firstOrNull(),
                "search.searchresultcount" to metaData.resultSize.matchCount.toString(),
                "search.userid" to userInfo.userId,
                "search.fullurl" to urlToSearchResult.toString(),
                "extra.location" to locationString
            ).filter { it.second != null }
                .associate { it.first to it.second as String }
        }
    }

    /**
     * Event-collector event for a click on one ad in a search result.
     */
    class SearchAdClickECEvent(
        private val adId: Long,
        private val isPromoted: Boolean,
        private val position: Int,
        private val metaData: MetaData,
        private val searchTime: Long
    ) : EventCollectorEvent(
        type = "SEARCH",
        category = "search_result_www.ad.click"
    ) {

        override fun eventParameters(
            userInfo: EventCollectorEvent.UserInfo,
            isTablet: Boolean
        ): Map<String, String> {
            // The promotion flag is reported as "promoted" or "organic". The ad id is sent under
            // two keys, and position is the rank that SearchTrackingEvent.getObjectRank gave.
            val isPromotedValue = if (isPromoted) "promoted" else "organic"
            // Entries without a value are left out
            return super.eventParameters(userInfo, isTablet) + listOf(
                "ad.id" to adId.toString(),
                "finnkode" to adId.toString(),
                "search.uuid" to metaData.uuid.toString(),
                "search.timestamp" to searchTime.toString(),
                "search.searchterm" to metaData.params?.get("q")?.firstOrNull(),
                "search.resultType" to isPromotedValue,
                "search.searchresultcount" to metaData.resultSize.matchCount.toString(),
                "search.listposition" to position.toString(),
                "search.userid" to userInfo.userId
            ).filter { it.second != null }
                .associate { it.first to it.second as String }
        }
    }
}
