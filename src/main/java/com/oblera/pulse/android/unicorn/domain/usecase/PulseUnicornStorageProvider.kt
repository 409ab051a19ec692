/*
 * Declares the state the inspector's event list is built from and the calls that change it: the
 * stored events, the chosen EventSorting, four filter lists and a search phrase.
 */
package com.oblera.pulse.android.unicorn.domain.usecase

import androidx.lifecycle.MutableLiveData
import com.oblera.pulse.android.unicorn.domain.model.EventSorting
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent

/**
 * The inspector's store of recorded events, with the sorting, filters and search the list shows.
 */
interface PulseUnicornStorageProvider {
    val eventsLive: MutableLiveData<List<PulseEvent>>
    val sortingLive: MutableLiveData<EventSorting>

    /**
     * Each filter kind is exposed twice, as a mutable list here and as a LiveData below, so code
     * that changes one has to account for the other.
     */
    val eventTypeFilters: MutableList<String>
    val objectTypeFilters: MutableList<String>
    val trackerTypeFilters: MutableList<String>
    val statusFilters: MutableList<String>
    val eventTypeFiltersLive: MutableLiveData<List<String>>
    val objectTypeFiltersLive: MutableLiveData<List<String>>
    val trackerTypeFiltersLive: MutableLiveData<List<String>>
    val statusFiltersLive: MutableLiveData<List<String>>

    fun addEvents(events: MutableList<PulseEvent>)
    fun clearEvents()
    fun undoClearEvents()
    fun setSorting(selectedSorting: EventSorting)
    fun getKeyPathsLive(): MutableLiveData<List<String>>
    fun setEventTypeFilters(eventTypeFilters: List<String>)
    fun setObjectTypeFilters(objectTypeFilters: List<String>)
    fun setTrackerTypeFilters(trackerTypeFilters: List<String>)
    fun setStatusFilters(statusFilters: List<String>)
    /**
     * Unlike PulseUnicornFilteringProvider's getters, these take no list of events, so their
     * answer can only come from state the implementation holds.
     */
    fun getAvailableEventTypes(): List<String>
    fun getAvailableObjectTypes(): List<String>
    fun getAvailableTackerTypes(): List<String>
    fun getAvailableStatuses(): List<String>
    fun getCountOfActiveFiltersLive(): MutableLiveData<Int>
    fun clearFilters()
    fun setSearchPhrase(searchPhrase: String)
    fun clearSearchPhrase()
}
