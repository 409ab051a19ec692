/*
 * Turns a message instant into a short inbox timestamp, measured against the clock's current time.
 * All calendar comparisons use the formatter's time zone. Branches go from finest to coarsest: a
 * time of day, "yesterday", a weekday name, a day and month, and then a year label.
 */
package no.fenrivex.nmpmessaging.inbox

import android.content.res.Resources
import kotlinx.datetime.Clock
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.daysUntil
import kotlinx.datetime.periodUntil
import kotlinx.datetime.toJavaInstant
import kotlinx.datetime.toLocalDateTime
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.nmpmessaging.R
import java.util.Date

fun formatInstant(
    resources: Resources,
    instant: kotlinx.datetime.Instant,
    clock: Clock = Clock.System,
    dateFormatter: NmpDateFormatter,
): String {
    val currentInstant = clock.now()
    // Day boundaries follow the formatter's zone rather than the device zone, so "today" matches
    // the dates the formatter prints.
    val timeZone = TimeZone.of(dateFormatter.flavoredTimeZone.id)

    val localInstant = instant.toLocalDateTime(timeZone)
    val localCurrentInstant = currentInstant.toLocalDateTime(timeZone)

    val instantDateTimePeriod = instant.periodUntil(currentInstant, timeZone)
    val javaInstant = Date.from(instant.toJavaInstant())

    // Branches are tried in order, so each one is reached only when the earlier ones fail. An
    // instant in a later year than now matches none and returns an empty string.
    return when {
        isToday(instant, currentInstant, timeZone) -> {
            dateFormatter.toTimeOfDay(javaInstant)
        }

        instant.isDayBefore(currentInstant, timeZone) -> {
            resources.getString(R.string.timeline_yesterday)
        }

        // The period counts whole days in the zone. An instant 3 days and 5 hours old gives days 3
        // and shows a short weekday name.
        instantDateTimePeriod.days in 1..7 && instantDateTimePeriod.years == 0 && instantDateTimePeriod.months == 0 -> {
            dateFormatter.toShortDayName(javaInstant)
        }

        // Example: now March 2024 and the instant May 2023 gives years 1 and months -2, so a day
        // and month is shown.
        isWithinPast11Months(localCurrentInstant, localInstant) -> {
            dateFormatter.toDateAndMonthShort(javaInstant)
        }

        // Example: now March 2024 and the instant February 2023 fails the previous check, so this
        // branch gives the "last year" label. Finnish and Swedish show the year instead.
        localCurrentInstant.year - 1 == localInstant.year -> {
            if (dateFormatter.isFinnishLanguage || dateFormatter.isSwedishLanguage) {
                dateFormatter.toYear(javaInstant)
            } else {
                resources.getString(R.string.timeline_last_year)
            }
        }

        (localCurrentInstant.year - localInstant.year) > 1 -> {
            if (dateFormatter.isFinnishLanguage || dateFormatter.isSwedishLanguage) {
                dateFormatter.toYear(javaInstant)
            } else {
                // Example: now 2024 and the instant 2021 gives the label "3 " followed by the year
                // string.
                val year = localCurrentInstant.year - localInstant.year
                year.toString() + " " + resources.getString(R.string.timeline_year)
            }
        }

        else -> {
            ""
        }
    }
}

/**
 * Returns whether [then] lies in the same year as [now], or in the previous year at a later month.
 */
private fun isWithinPast11Months(now: LocalDateTime, then: LocalDateTime): Boolean {
    val yearsBetween = now.year - then.year
    val monthsBetween = now.monthNumber - then.monthNumber
    // The same month a year earlier gives monthsBetween 0 and returns false, so that instant falls
    // to the year branches.
    return yearsBetween == 0 || yearsBetween == 1 && monthsBetween < 0
}

private fun isToday(instant: kotlinx.datetime.Instant, now: kotlinx.datetime.Instant, timeZone: TimeZone): Boolean {
    val instantDateTime = instant.toLocalDateTime(timeZone)
    val nowDateTime = now.toLocalDateTime(timeZone)
    // Comparing both the day of year and the year keeps the same date in another year from
    // counting as today.
    return instantDateTime.dayOfYear == nowDateTime.dayOfYear && instantDateTime.year == nowDateTime.year
}

private fun kotlinx.datetime.Instant.isDayBefore(other: kotlinx.datetime.Instant, timeZone: TimeZone): Boolean {
    val thisLocalDate = this.toLocalDateTime(timeZone).date
    val otherLocalDate = other.toLocalDateTime(timeZone).date
    // daysUntil compares calendar dates only, so 23:59 yesterday and 00:01 today still count as
    // one day apart.
    return thisLocalDate.daysUntil(otherLocalDate) == 1
}
