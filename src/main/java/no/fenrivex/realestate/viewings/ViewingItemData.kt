package no.fenrivex.realestate.viewings

import no.fenrivex.androidutils.ui.toDateAndMonth
import no.fenrivex.nam2data.Viewing
import no.fenrivex.androidutils.ui.DateUtils
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * One viewing as the viewings list shows it: the day ("12. mai"), the time span ("12:00 - 13:00")
 * and a note. [date] is the viewing day, and [startTime] and [endTime] the raw "HH:mm" times.
 */
data class ViewingItemData(
    val dayAndMonth: String?,
    val timePeriod: String?,
    val note: String?,
    val date: Date?,
    val startTime: String?,
    val endTime: String?,
) {
    /**
     * A viewing is still relevant until its day is over in the given time zone; one without a date
     * is not.
     */
    fun isValidViewing(timeZone: TimeZone, locale: Locale): Boolean {
        val day = date ?: return false
        val today = Calendar.getInstance(timeZone, locale).apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return !day.before(today.time)
    }
}

fun Date.dayAndMonth(): String = toDateAndMonth()

/**
 * "12:00 - 13:00", or just the start when there is no end; null without a start.
 */
fun timePeriod(from: String?, to: String?): String? = when {
    from.isNullOrBlank() -> null
    to.isNullOrBlank() -> from
    else -> "$from - $to"
}

fun toViewingItemData(viewings: List<Viewing>): List<ViewingItemData> = viewings.map { viewing ->
    val date = DateUtils.parseDate(viewing.date)
    ViewingItemData(
        dayAndMonth = date?.dayAndMonth(),
        timePeriod = timePeriod(viewing.fromTime, viewing.toTime),
        note = viewing.note,
        date = date,
        startTime = viewing.fromTime,
        endTime = viewing.toTime,
    )
}
