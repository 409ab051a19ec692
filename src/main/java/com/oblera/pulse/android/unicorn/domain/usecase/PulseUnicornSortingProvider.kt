/*
 * Returns the given events in the order an EventSorting value names; the input list is read-only.
 */
package com.oblera.pulse.android.unicorn.domain.usecase

import com.oblera.pulse.android.unicorn.domain.model.EventSorting
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent

interface PulseUnicornSortingProvider {
    fun sort(sortingType: EventSorting, unsortedEvents: List<PulseEvent>): List<PulseEvent>
}
