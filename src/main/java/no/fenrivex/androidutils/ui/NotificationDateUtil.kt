package no.fenrivex.androidutils.ui

import android.content.Context
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.concurrent.TimeUnit
import no.fenrivex.androidutils.R

/**
 * Returns boolean whether argument milliseconds is within today
 *
 * @param time milliseconds to check.
 * @return true if the time is today
 */
fun isToday(time: Long?): Boolean {
    // Both calendars use the default time zone, so "today" follows the device's local day.
    if (time == null) return false
    val dateCal = GregorianCalendar()
    dateCal.timeInMillis = time

    val messageYear = dateCal.get(Calendar.YEAR)
    val messageMonth = dateCal.get(Calendar.MONTH)
    val messageDay = dateCal.get(Calendar.DAY_OF_MONTH)

    val todayDateCal = GregorianCalendar()
    todayDateCal.timeInMillis = System.currentTimeMillis()
    val todayYear = todayDateCal.get(Calendar.YEAR)
    val todayMonth = todayDateCal.get(Calendar.MONTH)
    val todayDay = todayDateCal.get(Calendar.DAY_OF_MONTH)

    return messageYear == todayYear && messageMonth == todayMonth && messageDay == todayDay
}

/**
 * Returns boolean whether argument milliseconds is within yesterday
 *
 * @param time milliseconds to check.
 * @return true if the time is yesterday
 */
fun isYesterday(time: Long?): Boolean {
    if (time == null) return false
    val dateCal = GregorianCalendar()
    dateCal.timeInMillis = time

    val messageYear = dateCal.get(Calendar.YEAR)
    val messageMonth = dateCal.get(Calendar.MONTH)
    val messageDay = dateCal.get(Calendar.DAY_OF_MONTH)

    val todayDateCal = GregorianCalendar()
    todayDateCal.timeInMillis = System.currentTimeMillis()
    // add() rolls over month and year, so on 1 January "yesterday" is 31 December of the previous
    // year.
    todayDateCal.add(Calendar.DAY_OF_MONTH, -1)
    val todayYear = todayDateCal.get(Calendar.YEAR)
    val todayMonth = todayDateCal.get(Calendar.MONTH)
    val todayDay = todayDateCal.get(Calendar.DAY_OF_MONTH)

    return messageYear == todayYear && messageMonth == todayMonth && messageDay == todayDay
}

/**
 * Converts an instant string to either today, yesterday or date
 *
 * @param instantString instant string to convert to formatted string.
 * @param context for string resource retrieval.
 * @return formatted yesterday, today string or formatted date.
 */
fun instantStringAsTimePastDisplay(instantString: String, context: Context): String {
    val messageTime = DateUtils.instantStringAsMillis(instantString)

    // Today is checked before yesterday. Any other day, including a later one, is formatted as a
    // date.
    return when {
        isToday(messageTime) -> formatTodayDate(context, messageTime)
        isYesterday(messageTime) -> formatYesterdayDate(context, messageTime)
        else -> formatEarlierDate(messageTime)
    }
}

/**
 * Returns the time passed since dateTime in hours, minutes or seconds
 *
 * @param context for plural string resource retrieval.
 * @param dateTime to convert to formatted string.
 * @return formatted time passed string.
 */
private fun formatTodayDate(context: Context, dateTime: Long): String {
    val currentTime = GregorianCalendar().timeInMillis
    // The difference is positive for past times. A time later today gives a negative difference,
    // which falls through to the seconds branch.
    val differenceInMillis = differenceInMillis(currentTime, dateTime)
    // Each unit truncates, and only the largest non-zero unit is shown. Example: 2 h 5 min shows
    // as 2 hours, and 90 s shows as 1 minute.
    val hours = TimeUnit.MILLISECONDS.toHours(differenceInMillis).toInt()
    val minutes = TimeUnit.MILLISECONDS.toMinutes(differenceInMillis).toInt()
    val seconds = TimeUnit.MILLISECONDS.toSeconds(differenceInMillis).toInt()
    val timeString = when {
        hours > 0 -> context.resources.getQuantityString(R.plurals.notifcation_hours_since, hours, hours)
        minutes > 0 -> context.resources.getQuantityString(R.plurals.notifcation_minutes_since, minutes, minutes)
        else -> context.resources.getQuantityString(R.plurals.notifcation_seconds_since, seconds, seconds)
    }
    return timeString
}

/**
 * Returns yesterday, time as string, ie: Yesterday at 13:56
 *
 * @param context for string resource retrieval.
 * @param dateTime to convert to formatted string.
 * @return formatted yesterday string.
 */
private fun formatYesterdayDate(context: Context, dateTime: Long): String {
    val yesterdayString = context.getString(R.string.time_yesterday)
    val timeAtString = context.getString(R.string.time_at)
    val timeOfSegment = DateUtils.toTimeOfDay(dateTime)
    return "$yesterdayString $timeAtString $timeOfSegment"
}

/**
 * Returns formatted date and month, or an empty string if dateTime is not positive
 *
 * @param dateTime to convert to formatted string.
 * @return formatted date string.
 */
private fun formatEarlierDate(dateTime: Long): String {
    // A zero or negative time gives "".
    return if (dateTime > 0) {
        DateUtils.toDateAndMonth(dateTime)
    } else {
        ""
    }
}

fun differenceInMillis(start: Long, end: Long): Long {
    return start - end
}
