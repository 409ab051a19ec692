/*
 * Narrows a list of pulse events by four categories of string filters (event type, object type,
 * tracker type and status), and lists the distinct values each category offers. Each filterEvents
 * call first posts the total number of selected filter values to activeFiltersCountLive. It then
 * keeps only the events that pass all four categories.
 */
package com.oblera.pulse.unicorn.android.storage

import androidx.lifecycle.MutableLiveData
import com.oblera.pulse.android.unicorn.domain.extensions.objectType
import com.oblera.pulse.android.unicorn.domain.extensions.trackerType
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornFilteringProvider

internal class PulseUnicornFilteringService : PulseUnicornFilteringProvider {
    override fun filterEvents(
        eventType: List<String>,
        objectType: List<String>,
        trackerType: List<String>,
        status: List<String>,
        events: MutableList<PulseEvent>
    ): List<PulseEvent> {
        // The count is posted before filtering, so it updates even when events is empty.
        countFiltersAndUpdateCounter(
            eventType,
            objectType,
            trackerType,
            status
        )

        return events.filter {
            val matchesEventFilter = filterByFieldValue(eventType, it.eventType)
            val matchesObjectFilter = filterByFieldValue(objectType, it.objectType)
            val matchesTrackerFilter = filterByFieldValue(trackerType, it.trackerType)
            // Status is compared by its enum name, so status filters must hold names such as
            // "INVALID".
            val matchesStatusFilter = filterByFieldValue(status, it.eventStatus.name)

            // An event must pass every category. For example, with eventType ["a","b"] and every
            // other list empty, only events of type "a" or "b" remain.
            matchesEventFilter and matchesObjectFilter and matchesTrackerFilter and matchesStatusFilter
        }
    }

    // An empty filter list matches every value.
    private fun filterByFieldValue(filterValues: List<String>, fieldValue: Any): Boolean =
        when {
            filterValues.isNotEmpty() -> {
                // Matching is by equality, so a value must equal a filter entry exactly, including
                // case.
                filterValues.contains(fieldValue)
            }
            else -> true
        }

    private fun countFiltersAndUpdateCounter(
        eventTypeFilters: List<String>,
        objectTypeFilters: List<String>,
        trackerTypeFilters: List<String>,
        statusFilters: List<String>
    ) {
        // The count is the sum of list sizes, so two event types plus one status gives 3.
        val count = eventTypeFilters.size + objectTypeFilters.size + trackerTypeFilters.size + statusFilters.size
        broadcastActiveFiltersCount(count)
    }

    /**
     * distinctBy keeps the first event for each type, empty types are then dropped, and the
     * remaining types are sorted in natural string order.
     */
    override fun getAvailableEventTypes(events: List<PulseEvent>): List<String> =
        events
            .distinctBy { it.eventType }
            .filter { it.eventType.isNotEmpty() }
            .sortedBy { it.eventType }
            .map { it.eventType }

    override fun getAvailableObjectTypes(events: List<PulseEvent>): List<String> =
        events
            .distinctBy { it.objectType }
            .filter { it.objectType.isNotEmpty() }
            .sortedBy { it.objectType }
            .map { it.objectType }

    override fun getAvailableTrackerTypes(events: List<PulseEvent>): List<String> =
        events
            .distinctBy { it.trackerType }
            .filter { it.trackerType.isNotEmpty() }
            .sortedBy { it.trackerType }
            .map { it.trackerType }

    /**
     * There is no empty check here, since an enum name is never empty.
     */
    override fun getAvailableStatuses(events: List<PulseEvent>): List<String> =
        events
            .distinctBy { it.eventStatus.name }
            .sortedBy { it.eventStatus.name }
            .map { it.eventStatus.name }

    override val activeFiltersCountLive = MutableLiveData<Int>()

    private fun broadcastActiveFiltersCount(count: Int) {
        // postValue hands the value to the main thread, so several posts made before it runs
        // deliver only the last one.
        activeFiltersCountLive.postValue(count)
    }
}
