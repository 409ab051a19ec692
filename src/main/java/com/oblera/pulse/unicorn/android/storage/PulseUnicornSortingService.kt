/*
 * Orders events by timestamp in the direction chosen by sortingType and returns a new list. The
 * when has no else branch, so a new EventSorting value needs a branch here. Both sorts are stable,
 * so events with equal timestamps keep their input order.
 */
package com.oblera.pulse.unicorn.android.storage

import com.oblera.pulse.android.unicorn.domain.model.EventSorting
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent
import com.oblera.pulse.android.unicorn.domain.usecase.PulseUnicornSortingProvider

internal class PulseUnicornSortingService : PulseUnicornSortingProvider {
    override fun sort(sortingType: EventSorting, unsortedEvents: List<PulseEvent>): List<PulseEvent> {
        return when (sortingType) {
            EventSorting.NEWEST_FIRST -> unsortedEvents.sortedByDescending { it.timestamp }
            EventSorting.OLDEST_FIRST -> unsortedEvents.sortedBy { it.timestamp }
        }
    }
}
