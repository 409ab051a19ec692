/*
 * Backs a bottom sheet for choosing event-type filters. The view model copies the stored filters
 * once at creation, toggles entries as they are picked and writes the whole list back to storage
 * after each change. clearFilters empties the list, stores it and notifies the sheet through the
 * clearFilters LiveData. eventsLive is the storage's own LiveData, not a copy.
 */
package com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.filter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.unicorn.android.PulseUnicorn

class ViewModelFilterEventTypeBottomSheet : ViewModel() {

    private val unicornStorage: PulseUnicornStorageProvider = PulseUnicorn.pulseUnicornStorage
    val eventsLive: MutableLiveData<List<PulseEvent>> = unicornStorage.eventsLive
    val clearFilters = MutableLiveData<Unit>()
    /**
     * A copy taken at construction, so filters written to storage elsewhere afterwards are not
     * seen here.
     */
    private val filters = unicornStorage.eventTypeFilters.toMutableList()

    fun selectFilter(filter: String) {
        // Toggles the entry: picking "x" twice leaves it unselected.
        if (filters.contains(filter)) filters.remove(filter)
        else filters.add(filter)
        unicornStorage.setEventTypeFilters(filters)
    }

    fun getAvailableFilters(): List<String> = unicornStorage.getAvailableEventTypes()
    fun getSelectedFilters(): List<String> = filters
    fun clearFilters() {
        filters.clear()
        unicornStorage.setEventTypeFilters(filters)
        clearFilters.value = Unit
    }
}
