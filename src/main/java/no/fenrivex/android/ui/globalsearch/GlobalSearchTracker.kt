/*
 * Collects search-front tracking events for global search. Callers keep searchTerm and
 * viewedResults current while the user searches. When a result is picked, one batch of view events
 * is sent for the viewed results that carry tracking info, and then a single click event is sent
 * for the picked result. Both event kinds report the result's tracking index, its group index and
 * the current search term as extra parameters.
 */
package no.fenrivex.android.ui.globalsearch

import androidx.compose.runtime.internal.StabilityInferred
import no.fenrivex.android.track.EventCollector
import no.fenrivex.android.track.event.EventCollectorEvent
import no.fenrivex.android.ui.globalsearch.newfrontier.api.Result

@StabilityInferred(parameters = 0)
class GlobalSearchTracker(private val eventCollector: EventCollector) {

    var searchTerm: String = ""
    private var hasTrackedStartedTyping = false

    var viewedResults: List<Result> = listOf()

    /**
     * A pick whose trackingInfo is null sends nothing at all. Otherwise the view batch is always
     * sent before the click event.
     */
    fun itemPicked(item: Result) {
        if (item.trackingInfo != null) {
            trackECViewedItems()
            trackECPickedItem(item)
        }
        hasTrackedStartedTyping = false
    }

    private fun trackECViewedItems() {
        val list = mutableListOf<ViewEventCollectorEvent>()
        for (result in viewedResults) {
            // Results with null trackingInfo yield no event, so the batch can be shorter than
            // viewedResults. An empty list is still handed to trackMultiple.
            val index = result.trackingInfo?.let {
                ViewEventCollectorEvent(
                    index = it.trackingIndex,
                    groupIndex = it.groupIndex,
                    searchTerm = searchTerm
                )
            }
            index?.let {
                list.add(index)
            }
        }
        eventCollector.trackMultiple(list)
    }

    private fun trackECPickedItem(item: Result) {
        item.trackingInfo?.let {
            val event = PickedEventCollectorEvent(
                index = it.trackingIndex,
                groupIndex = it.groupIndex,
                searchTerm = searchTerm
            )
            eventCollector.track(event)
        }
    }

    /**
     * Both event kinds share the "SEARCH" category; each subclass supplies its own action name.
     * eventParameters appends three searchfront keys to the base map, and with Kotlin map plus
     * these values win over any equal keys from the base map.
     */
    open class GlobalSearchEventCollectorEvent(
        val index: Int,
        val groupIndex: Int,
        val searchTerm: String,
        category: String,
    ) : EventCollectorEvent("SEARCH", category) {
        override fun eventParameters(
            userInfo: EventCollectorEvent.UserInfo,
            isTablet: Boolean
        ): Map<String, String> {
            return super.eventParameters(userInfo, isTablet) +
                mapOf(
                    "searchfront.index" to index.toString(),
                    "searchfront.groupindex" to groupIndex.toString(),
                    "searchfront.searchterm" to searchTerm
                )
        }
    }

    // SEARCH.searchfront.(click/view)
    class PickedEventCollectorEvent(index: Int, groupIndex: Int, searchTerm: String) : GlobalSearchEventCollectorEvent(index, groupIndex, searchTerm, "searchfront.click")
    class ViewEventCollectorEvent(index: Int, groupIndex: Int, searchTerm: String) : GlobalSearchEventCollectorEvent(index, groupIndex, searchTerm, "searchfront.view")
}
