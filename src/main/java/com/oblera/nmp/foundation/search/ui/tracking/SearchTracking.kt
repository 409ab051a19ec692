/*
 * Builds and sends analytics events for search screens through two channels: Pulse events, which
 * are built with PulseEvent, given a vertical and then tracked, and EventCollector events, which
 * are two EventCollectorEvent subclasses that add search fields to the base parameters. The one
 * instance method sends through the injected PulseTrackerHelper. Most companion methods call
 * track() on the event themselves, but the two search-result-item builders return the event for
 * the caller to send. When a search carries its own tracking data, its vertical wins over a passed
 * or key-derived vertical. Item events take rank, promotion and campaign properties from a
 * SearchTrackingEvent, looked up by ad id.
 */
package com.oblera.nmp.foundation.search.ui.tracking

import android.content.Context
import com.google.gson.JsonElement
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

/**
 * The instance only holds the helper used by trackClickOnSaveSearchComplete; every companion
 * method works without an instance.
 */
class SearchTracking(
    private val pulseTrackerHelper: PulseTrackerHelper,
) {
    /**
     * Reports a completed save whose target is the saved list for this search, so searchId 42
     * gives the target id "favoritelist:42".
     */
    fun trackClickOnSaveSearchComplete(
        searchId: Long,
        vertical: PulseVertical,
        trackingVertical: TrackingVertical?,
    ) {
        pulseTrackerHelper.track(
            PulseEvent.clickObject(
                intent = PulseIntent.Save,
                name = "Saved search",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Button",
                ),
            ).withTarget(
                "favoritelist:$searchId",
                "SavedList",
                "saved search",
            ).apply {
                // A non-null trackingVertical takes precedence and its name and subVertical are
                // used as given; otherwise the passed PulseVertical is used. Because this runs
                // inside apply, the event itself is handed to track, whatever withVertical
                // returns.
                if (trackingVertical != null) {
                    withVertical(
                        trackingVertical.name,
                        subVertical = trackingVertical.subVertical,
                    )
                } else {
                    withVertical(vertical)
                }
            },
        )
    }

    companion object {
        /**
         * Tracks a view of the search result page.
         *
         * The event is tracked with the vertical from the search's tracking data when present, falling back to the
         * passed vertical parameter.
         */
        fun trackViewSearchPages(
            context: Context,
            vertical: PulseVertical,
            displayType: String,
            tracking: Tracking? = null,
            category: String? = null,
        ) {
            // The search's tracking object is turned into a JSON object. With no tracking this is
            // null, and every following step falls back to a default.
            val trackingVerticalObject =
                tracking?.let { PulseTrackerHelper.createJsonObjectFromAny(it.obj) }
            // remove takes "name" and "type" out of the JSON so they become the event's name and
            // type instead of extra properties; when either key is missing, "Search result" or
            // "Listing" is used.
            val type = trackingVerticalObject?.remove("name")?.asString ?: "Search result"
            val modelType = trackingVerticalObject?.remove("type")?.asString ?: "Listing"

            // The keys left after the two removals are copied, with their JSON values, into a
            // mutable map; with no tracking data the map starts empty.
            val objectProps: MutableMap<String, Any> = trackingVerticalObject?.keySet()?.associateWith {
                trackingVerticalObject[it]
            }?.toMutableMap() ?: mutableMapOf()

            objectProps.apply {
                // layout is written after the copy, so it overwrites any "layout" key that came
                // from the tracking data.
                put("layout", displayType)
                // A given category is added too; null leaves the key out.
                category?.let { put("category", it) }
            }

            // The id is fixed, and trackClickFiksFerdigSeeAll targets the same id. The vertical
            // comes from the tracking data when present, else from the vertical parameter.
            PulseEvent.viewObject(
                context = context,
                eventObject = PulseEvent.EventObject(
                    id = "search_result:s_pv01",
                    type = modelType,
                    name = type,
                    properties = objectProps,
                ),
            ).withVertical(tracking?.pulseVertical() ?: vertical).track()
        }

        /**
         * Sends a fixed page view for the global search lander under the common-pages vertical
         * without a sub-vertical.
         */
        fun trackViewGlobalSearchLander(context: Context) {
            PulseEvent.viewObject(
                context = context,
                eventObject = PulseEvent.EventObject(
                    id = "globalsearchlander:s_pv02",
                    type = "Page",
                    name = "Global searchlander",
                    properties = mapOf("pageType" to "search"),
                ),
            ).withVertical(PulseVerticalHelper.CommonPages.noSubVertical).track()
        }

        /**
         * EventObject receives id, type and name positionally, and the event is filed under the
         * profile vertical.
         */
        fun trackViewSavedSearches(context: Context) {
            PulseEvent.viewObject(
                context = context,
                eventObject = PulseEvent.EventObject(
                    "saved_search:s_pv03",
                    "Listing",
                    "Saved search",
                ),
            ).withVertical(
                PulseVerticalHelper.CommonPages.profile,
            ).track()
        }

        /**
         * Returns the event without tracking it, so the caller decides when to send it.
         * Null-valued properties are dropped before they reach EventObject, and the vertical is
         * resolved by pulseVertical.
         */
        fun createSearchResultItemViewEvent(
            adId: Long,
            searchResults: SearchTrackingEvent,
            objectRank: Int?,
        ): PulseEvent {
            // The returned map may hold nulls, such as a null result from converting the paid
            // promotion types, which is why the entries are filtered below.
            val properties = createSearchResultItemObjectProperties(adId, objectRank, searchResults)
            return PulseEvent.viewObject(
                intent = PulseIntent.Open,
                name = "Search result viewed",
                eventObject = PulseEvent.EventObject(
                    adId.toString(),
                    "ListingItem",
                    "Search result",
                    properties = properties.entries.mapNotNull { (k, v) -> v?.let { k to it } }.toMap(),
                ),
            ).withVertical(
                pulseVertical(searchResults.metadata.tracking, searchResults.searchKey),
            )
        }

        /**
         * Click counterpart of createSearchResultItemViewEvent; it also returns the event
         * untracked, and objectElementType goes into EventObject as its fourth positional
         * argument.
         */
        fun createSearchResultItemClickEvent(
            adId: Long,
            searchResults: SearchTrackingEvent,
            eventName: String,
            objectRank: Int?,
            objectElementType: String? = null,
        ): PulseEvent {
            val properties = createSearchResultItemObjectProperties(adId, objectRank, searchResults)
            return createSearchResultItemClickEvent(
                adId,
                eventName,
                PulseEvent.EventObject(
                    adId.toString(),
                    "ListingItem",
                    "Search result",
                    objectElementType,
                    properties = properties.entries.mapNotNull { (k, v) -> v?.let { k to it } }.toMap(),
                ),
                pulseVertical(searchResults.metadata.tracking, searchResults.searchKey),
            )
        }

        /**
         * The target is the ad itself, typed "ClassifiedAd"; contentId repeats the ad id string,
         * and category is always "n/a".
         */
        private fun createSearchResultItemClickEvent(
            adId: Long,
            eventName: String,
            eventObject: PulseEvent.EventObject,
            pulseVertical: PulseVertical,
        ): PulseEvent {
            val id = adId.toString()
            return PulseEvent.clickObject(
                intent = PulseIntent.Open,
                name = eventName,
                eventObject = eventObject,
            ).withTarget(
                id = id,
                targetType = "ClassifiedAd",
                properties = mapOf(
                    "contentId" to id,
                    "category" to "n/a",
                ),
            ).withVertical(pulseVertical)
        }

        /**
         * Tracking data attached to the search wins; without it, the vertical is derived from the
         * search key.
         */
        private fun pulseVertical(
            tracking: Tracking?,
            searchKey: SearchKey,
        ): PulseVertical =
            tracking?.pulseVertical() ?: PulseVerticalHelper.verticalFromSearchKey(
                searchKey,
            )

        /**
         * Collects the per-ad properties shared by the view and click item events; a null
         * searchResults yields only the rank, if one is given.
         */
        private fun createSearchResultItemObjectProperties(
            adId: Long,
            objectRank: Int?,
            searchResults: SearchTrackingEvent?,
        ): Map<String, Any?> {
            // id and type are stripped from the tracking data because the item EventObject already
            // sets them to the ad id and "ListingItem".
            val objectsProps = searchResults?.metadata?.tracking?.obj?.let {
                PulseTrackerHelper.createJsonObjectFromAny(it)?.apply {
                    remove("id")
                    remove("type")
                }
            }

            val properties: MutableMap<String, Any?> = objectsProps?.keySet()?.associateWith {
                objectsProps[it] as JsonElement
            }?.toMutableMap() ?: mutableMapOf()

            // The rank is added only when known, so a null objectRank leaves any "rank" copied
            // from the tracking data in place.
            objectRank?.run { properties["rank"] = this }

            // These per-ad values overwrite same-named tracking keys. Campaign entries are written
            // last, so on a key clash they override even isTopPremiumPosition and
            // paidPromotionTypes.
            searchResults?.run {
                properties["isTopPremiumPosition"] = isTopPremiumPosition(adId)
                properties["paidPromotionTypes"] =
                    PulseTrackerHelper.createJsonElementFromAny(getPaidPromotionTypes(adId))
                getCampaignTracking(adId)?.forEach {
                    properties[it.key] = PulseTrackerHelper.createJsonElementFromAny(it.value)
                }
            }
            // name is removed at the very end, so it is dropped whether it came from the tracking
            // data or from a campaign entry.
            properties.remove("name")
            return properties
        }

        /**
         * Companion version of the save click: it uses the Create intent instead of Save, has no
         * target, and tracks through the event's own track() rather than the helper.
         */
        fun trackClickOnSaveSearch(
            context: Context,
            vertical: PulseVertical,
            trackingVertical: TrackingVertical?,
        ) {
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Create,
                name = "Saved search",
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Button",
                ),
            ).apply {
                if (trackingVertical != null) {
                    withVertical(
                        trackingVertical.name,
                        subVertical = trackingVertical.subVertical,
                    )
                } else {
                    withVertical(vertical)
                }
            }.track()
        }

        /**
         * Shared by the map, grid and list switches, which differ only in the event name passed
         * here.
         */
        private fun trackClickViewSearchResultType(
            context: Context,
            eventName: String,
            vertical: PulseVertical,
        ) {
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Open,
                name = eventName,
                eventObject = PulseEvent.EventObject(
                    type = "UIElement",
                    elementType = "Button",
                ),
            ).withVertical(vertical).track()
        }

        fun trackClickViewSearchResultInMap(
            context: Context,
            vertical: PulseVertical,
        ) {
            trackClickViewSearchResultType(
                context,
                "View search result as map",
                vertical,
            )
        }

        fun trackClickViewSearchResultInGrid(
            context: Context,
            vertical: PulseVertical,
        ) {
            trackClickViewSearchResultType(
                context,
                "View search result as grid",
                vertical,
            )
        }

        fun trackClickViewSearchResultInList(
            context: Context,
            vertical: PulseVertical,
        ) {
            trackClickViewSearchResultType(
                context,
                "View search result as list",
                vertical,
            )
        }

        /**
         * Reports that the shippable extension was shown; its id "shippable_extension" matches the
         * one used by trackClickFiksFerdigSeeAll.
         */
        fun trackShowFiksFerdigFeed(
            context: Context,
            vertical: PulseVertical,
        ) {
            PulseEvent.viewObject(
                context = context,
                intent = PulseIntent.Show,
                name = "Show search extension: shippable",
                eventObject = PulseEvent.EventObject(
                    id = "shippable_extension",
                    type = "UIElement",
                    elementType = "Extension",
                    properties = mapOf(
                        "pageType" to "Listing",
                    ),
                ),
            ).withVertical(vertical).track()
        }

        /**
         * The click targets the search result page id used by trackViewSearchPages, so both events
         * point at the same page.
         */
        fun trackClickFiksFerdigSeeAll(
            context: Context,
            vertical: PulseVertical,
        ) {
            PulseEvent.clickObject(
                context = context,
                intent = PulseIntent.Search,
                name = "Search for all shippable items",
                eventObject = PulseEvent.EventObject(
                    id = "shippable_extension",
                    type = "UIElement",
                    elementType = "Link",
                    properties = mapOf(
                        "pageType" to "Listing",
                    ),
                ),
            ).withTarget(
                "search_result:s_pv01",
                "Listing",
            ).withVertical(vertical).track()
        }

        /**
         * Wraps the metadata and search time in a SearchFasClickECEvent and hands it to the
         * collector; the parameters are built in that class's eventParameters.
         */
        fun trackSearchFilterAndSearchEC(
            eventCollector: EventCollector,
            metaData: MetaData,
            searchTime: Long,
        ) {
            eventCollector.track(
                SearchFasClickECEvent(
                    metaData = metaData,
                    searchTime = searchTime,
                ),
            )
        }

        /**
         * Nothing is tracked when sqSearchResult is null. Otherwise promotion, list position,
         * metadata and search time are all read from the same search result for this ad.
         */
        fun trackECClickOnSearchResult(
            eventCollector: EventCollector,
            adId: Long,
            sqSearchResult: SearchTrackingEvent?,
        ) {
            sqSearchResult?.let {
                eventCollector.track(
                    SearchAdClickECEvent(
                        adId = adId,
                        isPromoted = sqSearchResult.isTopPremiumPosition(adId),
                        position = sqSearchResult.getObjectRank(adId),
                        metaData = sqSearchResult.metadata,
                        searchTime = sqSearchResult.searchTimestamp,
                    ),
                )
            }
        }

        /**
         * Maps the search's tracking vertical onto a PulseVertical; used by trackViewSearchPages
         * and pulseVertical.
         */
        fun Tracking.pulseVertical(): PulseVertical {
            return PulseVertical(this.vertical.name, this.vertical.subVertical)
        }
    }

    /**
     * EventCollector event for a click on a search-result ad, in category "SEARCH".
     */
    class SearchAdClickECEvent(
        private val adId: Long,
        private val isPromoted: Boolean,
        private val position: Int,
        private val metaData: MetaData,
        private val searchTime: Long,
    ) : EventCollectorEvent(
            "SEARCH",
            "search_result_www.ad.click",
        ) {
        override fun eventParameters(
            userInfo: EventCollectorEvent.UserInfo,
            isTablet: Boolean,
        ): Map<String, String> {
            // An ad at the top premium position is reported as "promoted"; every other ad is
            // "organic".
            val promotedType = if (isPromoted) "promoted" else "organic"
            // The ad id is sent under two keys, and the search term is the first "q" value. Pairs
            // with a null value, such as a missing term or user id, are filtered out before the
            // cast. Map plus lets these entries replace base parameters that share a key.
            return super.eventParameters(userInfo, isTablet) +
                listOf(
                    "ad.id" to adId.toString(),
                    "finnkode" to adId.toString(),
                    "search.uuid" to metaData.uuid.toString(),
                    "search.timestamp" to searchTime.toString(),
                    "search.searchterm" to metaData.params?.get("q")?.firstOrNull(),
                    "search.resultType" to promotedType,
                    "search.searchresultcount" to metaData.resultSize.matchCount.toString(),
                    "search.listposition" to position.toString(),
                    "search.userid" to userInfo.userId,
                ).filter { it.second != null }.associate { it.first to it.second as String }
        }
    }

    /**
     * EventCollector event for a search submitted from the filter screen; it carries the search's
     * full URL and a location tag.
     */
    class SearchFasClickECEvent(
        private val metaData: MetaData,
        private val searchTime: Long,
    ) : EventCollectorEvent("SEARCH", "search_result_www.fas.click") {
        override fun eventParameters(
            userInfo: EventCollectorEvent.UserInfo,
            isTablet: Boolean,
        ): Map<String, String> {
            // Joins the fixed prefix with the vertical name when one exists, so "cars" gives
            // "app-android-cars" and a missing vertical gives "app-android".
            val location = listOfNotNull(
                "app-android",
                metaData.tracking?.vertical?.name,
            ).joinToString("-")
            // The URL is built from the gateway server, "search/" and the search key, and then
            // every parameter is added with all of its values.
            val uri = MutableFinnUrl(
                "${AppEnvironment.gwServer}search/${metaData.searchKey}",
            ).apply {
                metaData.params?.forEach { (key, value) ->
                    addAllParameters(key, value)
                }
            }.toString()

            // The same null filtering and key-override rule apply as in SearchAdClickECEvent.
            return super.eventParameters(userInfo, isTablet) +
                listOf(
                    "search.uuid" to metaData.uuid.toString(),
                    "search.timestamp" to searchTime.toString(),
                    "search.searchterm" to metaData.params?.get("q")?.firstOrNull(),
                    "search.searchresultcount" to metaData.resultSize.matchCount.toString(),
                    "search.userid" to userInfo.userId,
                    "search.fullurl" to uri,
                    "extra.location" to location,
                ).filter { it.second != null }.associate { it.first to it.second as String }
        }
    }
}
