/*
 * Formats an Instant as a short inbox label relative to the clock's current time, using the
 * formatter's time zone. The branches give, in turn: time of day, yesterday, a short day name
 * within a week, day and month within the same year, last year, or a number of years. The private
 * helpers compare calendar dates in that same zone.
 */
package no.fenrivex.nmpmessaging.inbox

import android.content.Context
import android.os.Build

import androidx.annotation.RequiresApi

import java.util.Date

import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.periodUntil
import kotlinx.datetime.toJavaInstant
import kotlinx.datetime.toLocalDateTime

import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.nmpmessaging.R

@RequiresApi(Build.VERSION_CODES.O)
internal fun formatInstant(
    context: Context,
    instant: Instant,
    clock: Clock = Clock.System,
    dateFormatter: NmpDateFormatter,
): String {
    // The formatter's zone sets the day boundaries, not the device default.
    val tzId = dateFormatter.flavoredTimeZone.id
    val timeZone = TimeZone.of(tzId)
    val now = clock.now()
    val dateTimeReceived = instant.toLocalDateTime(timeZone)
    val currentDate = now.toLocalDateTime(timeZone)

    // periodUntil counts whole calendar units; for example, 10 days ago gives days=10 and
    // months=0, which fails the 1..7 check and falls to the same-year branch.
    val period = instant.periodUntil(now, timeZone)
    val months = period.months
    val years = period.years

    // Branches are tried in order; the else branch returns an empty string and is reached only
    // when the instant falls in a later calendar year than now.
    val formattedDate = when {
        isToday(instant, now, timeZone) -> dateTimeReceived.run {
            "${hour.toString().padStart(2, '0')}:${minute.toString().padStart(2, '0')}"
        }

        isDayBefore(instant, now, timeZone) -> context.getString(R.string.timeline_yesterday)
        (period.days in 1..7 && years == 0 && months == 0) ->
            dateFormatter.toShortDayName(Date.from(instant.toJavaInstant())).dropLast(1)

        currentDate.year == dateTimeReceived.year ->
            dateFormatter.toDateAndMonthShort(Date.from(instant.toJavaInstant())).dropLast(1)

        // Only calendar years are compared, so a message from late in the previous year reads as
        // last year once it is past the week window.
        currentDate.year - 1 == dateTimeReceived.year -> context.getString(R.string.timeline_last_year)

        (currentDate.year - dateTimeReceived.year) > 1 ->
            "${currentDate.year - dateTimeReceived.year} ${context.getString(R.string.timeline_year)}"

        else -> ""
    }

    return formattedDate
}

private fun isToday(instant: Instant, now: Instant, timeZone: TimeZone): Boolean {
    val dateTimeReceived = instant.toLocalDateTime(timeZone)
    val currentDate = now.toLocalDateTime(timeZone)
    // The year is checked too, because the same dayOfYear comes round every year.
    return dateTimeReceived.dayOfYear == currentDate.dayOfYear && dateTimeReceived.year == currentDate.year
}

// True when the instant falls on the calendar day before the other instant.
private fun isDayBefore(instant: Instant, other: Instant, timeZone: TimeZone): Boolean {
    // Subtracts one calendar day in the zone rather than 24 hours, then compares only the dates,
    // so time of day is ignored.
    return other.minus(DateTimePeriod(days = 1), timeZone).toLocalDateTime(timeZone).date ==
        instant.toLocalDateTime(timeZone).date
}
