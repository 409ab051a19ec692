/*
 * The orders a PulseUnicornSortingProvider can put events in.
 */
package com.oblera.pulse.android.unicorn.domain.model

enum class EventSorting {
    NEWEST_FIRST,
    OLDEST_FIRST
}
