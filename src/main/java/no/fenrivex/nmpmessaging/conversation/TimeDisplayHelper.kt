/*
 * Turns a message timestamp into a short label relative to now. Both dates go into
 * default-timezone Calendars, and the first matching bucket wins: today, yesterday, past week,
 * this year, last year, else full date. Buckets are compared by YEAR and DAY_OF_YEAR, and branch
 * order matters because each later check is broader. Formatting is delegated to an injected
 * NmpDateFormatter plus strings from the Resources passed in.
 */
package no.fenrivex.nmpmessaging.conversation

import android.content.res.Resources
import java.util.Calendar
import java.util.Date
import no.fenrivex.formatting.date.NmpDateFormatter
import no.fenrivex.nmpmessaging.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object TimeDisplayHelper : KoinComponent {

    /**
     * Resolved lazily through Koin on first use, so Koin must be started before timeToString runs.
     */
    private val dateFormatter: NmpDateFormatter by inject()

    /**
     * Uses the [Resources] to get localized strings.
     * @param resources the resources to get the localized strings from
     * @param messageDate the date of the message
     * @param now the current date
     * @return when the last message in the conversation was sent
     */
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    fun timeToString(resources: Resources, messageDate: Date, now: Date = Date()): String {
        // Only ArithmeticException is caught and turned into " -- ". Other exceptions propagate.
        return try {
            val nowCal = Calendar.getInstance().apply {
                time = now
            }
            val sentCal = Calendar.getInstance().apply {
                time = messageDate
            }
            when {
                // Example with now on day 100: day 99 is yesterday, day 95 gives 5 < 7 so past
                // week, day 93 gives 7 so this year, and any day of the previous year is last
                // year.
                sentCal.isToday(nowCal) -> getHourAndMinuteString(messageDate)

                sentCal.isYesterday(nowCal) -> resources.getString(R.string.timeline_yesterday) +
                    " " + getHourAndMinuteString(messageDate)

                sentCal.isWithinPastWeek(nowCal) -> dateFormatter.toDayTimeOfDay(messageDate)

                sentCal.isWithinThisYear(nowCal) -> dateFormatter.toViewingDateShort(messageDate)

                sentCal.isWithinLastYear(nowCal) -> {
                    dateFormatter.toDateAndMonthShort(messageDate) +
                        " " +
                        resources.getString(R.string.timeline_last_year) +
                        ", " +
                        dateFormatter.toTimeOfDay(messageDate)
                }

                else -> dateFormatter.dateFull(messageDate)
            }
        } catch (e: ArithmeticException) {
            " -- "
        }
    }

    private fun getHourAndMinuteString(date: Date) = dateFormatter.toTimeOfDay(date)

    private fun Calendar.isToday(cal: Calendar) =
        this.get(Calendar.YEAR) == cal.get(Calendar.YEAR) &&
            this.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)

    private fun Calendar.isYesterday(cal: Calendar) =
        this.get(Calendar.YEAR) == cal.get(Calendar.YEAR) &&
            this.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR) - 1

    /**
     * Reached only after today and yesterday fail, so in practice it covers 2 to 6 days back
     * within the same year.
     */
    private fun Calendar.isWithinPastWeek(cal: Calendar) =
        this.get(Calendar.YEAR) == cal.get(Calendar.YEAR) &&
            cal.get(Calendar.DAY_OF_YEAR) - this.get(Calendar.DAY_OF_YEAR) <
            7

    private fun Calendar.isWithinThisYear(cal: Calendar) =
        this.get(Calendar.YEAR) == cal.get(Calendar.YEAR)

    private fun Calendar.isWithinLastYear(cal: Calendar) =
        this.get(Calendar.YEAR) == cal.get(Calendar.YEAR) - 1
}
