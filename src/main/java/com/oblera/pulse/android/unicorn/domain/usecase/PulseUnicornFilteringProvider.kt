/*
 * Filters recorded events by four lists of strings (event, object and tracker type, and status)
 * and lists the values each of these can take in a given list of events; activeFiltersCountLive is
 * a LiveData of a count that observers can watch.
 */
package com.oblera.pulse.android.unicorn.domain.usecase

import androidx.lifecycle.MutableLiveData
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent

interface PulseUnicornFilteringProvider {
    val activeFiltersCountLive: MutableLiveData<Int>

    fun filterEvents(
        eventType: List<String>,
        objectType: List<String>,
        trackerType: List<String>,
        status: List<String>,
        events: MutableList<PulseEvent>
    ): List<PulseEvent>

    fun getAvailableEventTypes(events: List<PulseEvent>): List<String>
    fun getAvailableObjectTypes(events: List<PulseEvent>): List<String>
    fun getAvailableTrackerTypes(events: List<PulseEvent>): List<String>
    fun getAvailableStatuses(events: List<PulseEvent>): List<String>
}
