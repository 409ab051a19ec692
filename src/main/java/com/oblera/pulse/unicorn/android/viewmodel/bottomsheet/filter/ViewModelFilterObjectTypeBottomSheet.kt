/*
 * Keeps the object-type filter selection for a bottom sheet in a local copy of the stored list.
 * Each toggle immediately writes the full list back to storage. clearFilters also emits Unit so
 * the sheet can reset its controls, and eventsLive exposes the storage's event LiveData directly.
 */
package com.oblera.pulse.unicorn.android.viewmodel.bottomsheet.filter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornStorageProvider
import com.oblera.pulse.unicorn.android.PulseUnicorn

class ViewModelFilterObjectTypeBottomSheet : ViewModel() {

    private val unicornStorage: PulseUnicornStorageProvider = PulseUnicorn.pulseUnicornStorage
    val eventsLive: MutableLiveData<List<PulseEvent>> = unicornStorage.eventsLive
    val clearFilters = MutableLiveData<Unit>()
    /**
     * Copied once, so this list and storage stay in sync only through this view model's own
     * writes.
     */
    private val filters = unicornStorage.objectTypeFilters.toMutableList()

    fun selectFilter(filter: String) {
        if (filters.contains(filter)) filters.remove(filter)
        else filters.add(filter)
        unicornStorage.setObjectTypeFilters(filters)
    }

    fun getAvailableFilters(): List<String> = unicornStorage.getAvailableObjectTypes()
    /**
     * Returns the mutable backing list itself, so later toggles show up through the returned
     * reference.
     */
    fun getSelectedFilters(): List<String> = filters
    fun clearFilters() {
        filters.clear()
        unicornStorage.setObjectTypeFilters(filters)
        clearFilters.value = Unit
    }
}
