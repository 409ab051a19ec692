/*
 * Defines two notification sort orders, each with a stored integer, display string and tracking
 * label.
 */
package no.fenrivex.android.notifications.data.model.view

import no.fenrivex.android.notifications.R

enum class Sort(val value: Int) {
    DAY(0),
    CHRONOLOGY(1);

    fun toDisplayRes(): Int = when (this) {
        DAY -> R.string.sort_per_day
        else -> R.string.sort_by_chronology
    }

    fun toTrackingVal(): String = when (this) {
        DAY -> "by-day"
        CHRONOLOGY -> "chrono"
    }

    companion object {
        /**
         * Throws NoSuchElementException for unmatched values, e.g. fromInt(2).
         */
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
