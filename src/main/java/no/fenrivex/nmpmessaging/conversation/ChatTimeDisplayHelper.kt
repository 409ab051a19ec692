/*
 * Turns a message date into a chat label relative to now. It shows the time for today, a localized
 * yesterday prefix plus the time, the day and time within the past week, a short date within the
 * year, or else a full date, all formatted by a Koin-injected formatter.
 */
package no.fenrivex.nmpmessaging.conversation

import android.content.res.Resources
import java.util.Calendar
import java.util.Date
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.nmpmessaging.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal object ChatTimeDisplayHelper : KoinComponent {
    /**
     * Koin resolves this lazily on first use.
     */
    private val dateFormatter: NmpDateFormatter by inject()

    fun timeToString(resources: Resources, messageDate: Date, now: Date = Date()): String {
        try {
            val calendarNow = Calendar.getInstance()
            calendarNow.time = now

            val calendarLog = Calendar.getInstance()
            calendarLog.time = messageDate

            // Order matters because each later check also holds for earlier cases: a date from
            // today also passes isWithinPastWeek, so the first match wins.
            return when {
                isToday(calendarLog, calendarNow) -> dateFormatter.toTimeOfDay(messageDate)
                isYesterday(calendarLog, calendarNow) -> "${resources.getString(R.string.timeline_yesterday)} ${dateFormatter.toTimeOfDay(messageDate)}"
                isWithinPastWeek(calendarLog, calendarNow) -> dateFormatter.toDayTimeOfDay(
                    messageDate
                )

                isWithinThisYear(calendarLog, calendarNow) -> dateFormatter.toViewingDateShort(
                    messageDate
                )

                else -> dateFormatter.dateFull(messageDate)
            }
        } catch (e: ArithmeticException) {
            // Any ArithmeticException above yields this placeholder instead of propagating.
            return " -- "
        }
    }

    private fun isToday(calendar1: Calendar, calendar2: Calendar): Boolean {
        return calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR] &&
            calendar1[Calendar.DAY_OF_YEAR] == calendar2[Calendar.DAY_OF_YEAR]
    }

    /**
     * This compares day numbers within one year only, so Dec 31 against Jan 1 fails here and falls
     * through to the full date.
     */
    private fun isYesterday(calendar1: Calendar, calendar2: Calendar): Boolean {
        return calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR] &&
            calendar1[Calendar.DAY_OF_YEAR] == calendar2[Calendar.DAY_OF_YEAR] - 1
    }

    /**
     * With now on day 100, day 94 gives 6 and passes, while day 93 gives 7 and fails.
     */
    private fun isWithinPastWeek(calendar1: Calendar, calendar2: Calendar): Boolean {
        return (calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR] &&
            calendar2[Calendar.DAY_OF_YEAR] - calendar1[Calendar.DAY_OF_YEAR] < 7)
    }

    private fun isWithinThisYear(calendar1: Calendar, calendar2: Calendar): Boolean =
        calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR]
}
