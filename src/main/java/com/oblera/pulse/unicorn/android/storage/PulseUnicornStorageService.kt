/*
 * Holds the in-memory pulse events along with the current sort order, four filter lists and a
 * search phrase, and republishes the visible list whenever any of them changes. Every change goes
 * through sortFilterSearchAndUpdateEventsLive, which sorts the full list, applies the filters and
 * then the search, and posts the result to eventsLive. Changes to the stored events also recount
 * statuses for the notification. Clearing moves events into an undo buffer that undoClearEvents
 * restores.
 */
package com.oblera.pulse.unicorn.android.storage

import androidx.lifecycle.MutableLiveData
import com.oblera.pulse.android.unicorn.domain.model.EventSorting
import com.oblera.pulse.android.unicorn.domain.model.EventStatus
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.usecase.NotificationUpdaterProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornFilteringProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornKeyPathProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornSearchProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornSortingProvider
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import java.util.concurrent.CopyOnWriteArrayList

internal class PulseUnicornStorageService(
    private val notificationUpdaterService: NotificationUpdaterProvider,
    private val sortingService: PulseUnicornSortingProvider,
    private val keyPathService: PulseUnicornKeyPathProvider,
    private val filteringService: PulseUnicornFilteringProvider,
    private val searchService: PulseUnicornSearchProvider
) : PulseUnicornStorageProvider {

    /**
     * Writers are synchronized, and the copy-on-write list lets readers such as the getAvailable
     * methods iterate a snapshot while a writer changes it.
     */
    @Volatile
    private var events: CopyOnWriteArrayList<PulseEvent> = CopyOnWriteArrayList()

    /**
     * This buffer is only emptied by undoClearEvents, so two clears in a row without an undo
     * collect both sets of events.
     */
    private val undoEvents = CopyOnWriteArrayList<PulseEvent>()
    private var sorting: EventSorting = EventSorting.NEWEST_FIRST
    /**
     * These lists are passed straight to the filtering service on each refresh, and an empty list
     * means no filtering in that category.
     */
    override val eventTypeFilters: MutableList<String> = mutableListOf()
    override val objectTypeFilters: MutableList<String> = mutableListOf()
    override val trackerTypeFilters: MutableList<String> = mutableListOf()
    override val statusFilters: MutableList<String> = mutableListOf()
    private var searchPhrase: String = ""

    @Synchronized
    override fun addEvents(events: MutableList<PulseEvent>) {
        // The new batch goes to the front, but the refresh re-sorts it, so the displayed order
        // depends only on sorting.
        this.events.addAll(0, events)
        sortFilterSearchAndUpdateEventsLive()
        updateNotificationCounters()
    }

    override val eventsLive = MutableLiveData<List<PulseEvent>>()

    @Synchronized
    override fun clearEvents() {
        // The now-empty list is posted directly without a refresh, because there is nothing left
        // to sort or filter.
        undoEvents.addAll(this.events)
        events.clear()
        setEventsLiveData(this.events)
        updateNotificationCounters()
    }

    @Synchronized
    override fun undoClearEvents() {
        // Events added after the clear stay in place, and the restored ones are appended behind
        // them; the refresh then orders them by timestamp.
        events.addAll(undoEvents)
        undoEvents.clear()
        sortFilterSearchAndUpdateEventsLive()
        updateNotificationCounters()
    }

    override val sortingLive = MutableLiveData(sorting)

    /**
     * The new sorting is posted before the refresh, so observers see the choice before the list it
     * produces.
     */
    override fun setSorting(selectedSorting: EventSorting) {
        sorting = selectedSorting
        sortingLive.postValue(selectedSorting)
        sortFilterSearchAndUpdateEventsLive()
    }

    override fun getKeyPathsLive(): MutableLiveData<List<String>> = keyPathService.keyPathsLive

    /**
     * The LiveData starts out holding the same list object as eventTypeFilters.
     */
    override val eventTypeFiltersLive = MutableLiveData<List<String>>(eventTypeFilters)
    @Synchronized
    override fun setEventTypeFilters(eventTypeFilters: List<String>) {
        // clear followed by addAll replaces the contents but keeps the same list object, which the
        // filtering service reads on every refresh.
        this.eventTypeFilters.clear()
        this.eventTypeFilters.addAll(eventTypeFilters)
        sortFilterSearchAndUpdateEventsLive()
        // This posts the caller's list rather than the stored one, after the refresh has already
        // used the new values.
        eventTypeFiltersLive.postValue(eventTypeFilters)
    }

    override val objectTypeFiltersLive = MutableLiveData<List<String>>(objectTypeFilters)
    @Synchronized
    override fun setObjectTypeFilters(objectTypeFilters: List<String>) {
        this.objectTypeFilters.clear()
        this.objectTypeFilters.addAll(objectTypeFilters)
        sortFilterSearchAndUpdateEventsLive()
        objectTypeFiltersLive.postValue(objectTypeFilters)
    }

    override val trackerTypeFiltersLive = MutableLiveData<List<String>>(trackerTypeFilters)
    @Synchronized
    override fun setTrackerTypeFilters(trackerTypeFilters: List<String>) {
        this.trackerTypeFilters.clear()
        this.trackerTypeFilters.addAll(trackerTypeFilters)
        sortFilterSearchAndUpdateEventsLive()
        trackerTypeFiltersLive.postValue(trackerTypeFilters)
    }

    override val statusFiltersLive = MutableLiveData<List<String>>(statusFilters)
    @Synchronized
    override fun setStatusFilters(statusFilters: List<String>) {
        this.statusFilters.clear()
        this.statusFilters.addAll(statusFilters)
        sortFilterSearchAndUpdateEventsLive()
        statusFiltersLive.postValue(statusFilters)
    }

    /**
     * Options come from all stored events, not the filtered ones, so the choices do not shrink as
     * filters are applied.
     */
    override fun getAvailableEventTypes(): List<String> = filteringService.getAvailableEventTypes(events)

    override fun getAvailableObjectTypes(): List<String> = filteringService.getAvailableObjectTypes(events)

    override fun getAvailableTackerTypes(): List<String> = filteringService.getAvailableTrackerTypes(events)

    override fun getAvailableStatuses(): List<String> = filteringService.getAvailableStatuses(events)

    /**
     * The filtering service refreshes this count on every pass through
     * sortFilterSearchAndUpdateEventsLive.
     */
    override fun getCountOfActiveFiltersLive(): MutableLiveData<Int> = filteringService.activeFiltersCountLive

    @Synchronized
    override fun clearFilters() {
        // All four lists are cleared and posted first, and then a single refresh runs instead of
        // four.
        eventTypeFilters.clear()
        eventTypeFiltersLive.postValue(eventTypeFilters)
        objectTypeFilters.clear()
        objectTypeFiltersLive.postValue(objectTypeFilters)
        trackerTypeFilters.clear()
        trackerTypeFiltersLive.postValue(trackerTypeFilters)
        statusFilters.clear()
        statusFiltersLive.postValue(statusFilters)
        sortFilterSearchAndUpdateEventsLive()
    }

    override fun setSearchPhrase(searchPhrase: String) {
        this.searchPhrase = searchPhrase
        sortFilterSearchAndUpdateEventsLive()
    }

    override fun clearSearchPhrase() {
        this.searchPhrase = ""
        sortFilterSearchAndUpdateEventsLive()
    }

    /**
     * Filtering and searching both keep order, so the result stays sorted. For example, with
     * OLDEST_FIRST, status filter ["INVALID"] and phrase "abc", the result holds invalid events
     * whose JSON or type contains "abc", oldest first.
     */
    private fun sortFilterSearchAndUpdateEventsLive() {
        val sortedEvents = sortingService.sort(sorting, events).toMutableList()
        val filteredEvents = filteringService.filterEvents(
            eventTypeFilters, objectTypeFilters, trackerTypeFilters, statusFilters, sortedEvents
        ).toMutableList()

        val searchedEvents = searchService.search(searchPhrase, filteredEvents)
        setEventsLiveData(searchedEvents)
    }

    private fun setEventsLiveData(events: List<PulseEvent>) {
        eventsLive.postValue(events)
    }

    /**
     * The counts cover all stored events, not just the visible list.
     */
    private fun updateNotificationCounters() {
        var sentCounter = 0
        var invalidCounter = 0
        var failedCounter = 0

        events.forEach {
            when (it.eventStatus) {
                // SENT and VALID both count as sent, and any status not listed is ignored. For
                // example, [SENT, VALID, INVALID, FAILED_VALID] gives sent 2, invalid 1 and failed
                // 1.
                EventStatus.SENT, EventStatus.VALID -> sentCounter += 1
                EventStatus.INVALID -> invalidCounter += 1
                EventStatus.FAILED, EventStatus.FAILED_INVALID, EventStatus.FAILED_VALID -> failedCounter += 1
                else -> {
                }
            }
        }

        notificationUpdaterService.updateNotificationCounters(sentCounter, invalidCounter, failedCounter)
    }
}
