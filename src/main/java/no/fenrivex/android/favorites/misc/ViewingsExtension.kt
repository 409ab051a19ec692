/*
 * Picks the earliest viewing that has not yet ended and turns it into one localised line: date and
 * end time when it starts and ends on the same day, otherwise both dates. Viewings missing either
 * date are ignored, and null is returned when none remain.
 */
package no.fenrivex.android.favorites.misc

import android.content.Context
import no.fenrivex.android.favorites.R
import no.fenrivex.androidutils.ui.DateUtils
import no.fenrivex.favorites.data.Viewing

fun List<Viewing>?.getViewingString(context: Context): String? {
    if (this == null || isEmpty()) return null
    val viewingDateAndTimes = this.mapNotNull {
        val fromDate = it.fromDate
        val toDate = it.toDate
        if (fromDate != null && toDate != null) {
            fromDate to toDate
        } else null
    }.filter { (_, to) ->
        DateUtils.isTodayOrInTheFuture(to)
    }
    val firstViewing = viewingDateAndTimes.minByOrNull { (from) -> from }

    return firstViewing?.let { (from, to) ->
        if (DateUtils.isSameDayAs(from, to)) {
            context.getString(R.string.favorites_viewing, DateUtils.toViewingDate(from), DateUtils.toTimeOfDay(to))
        } else {
            context.getString(
                R.string.favorites_viewing_span_multiple_days,
                DateUtils.toViewingDate(from),
                DateUtils.toViewingDate(to)
            )
        }
    }

}
