/*
 * Gives Java callers static DateUtils.x(...) access to the date helpers. Each method forwards to a
 * top-level function or a Date or Calendar extension in this package; isDecember is the only one
 * with its own logic. Calls to top-level functions carry the package name, because an unqualified
 * call with the same name and arguments would resolve to the member itself and recurse.
 */
package no.fenrivex.androidutils.ui

import android.content.res.Resources
import no.fenrivex.formatting.date.NmpDateFormatter
import java.util.Calendar
import java.util.Date

/**
 * The date helpers of DateUtils.kt, for callers that name them through DateUtils.
 */
object DateUtils {
    @JvmStatic
    @JvmOverloads
    fun formatTime(
        resources: Resources,
        timestamp: Long,
        options: Int = 0,
        now: Long = System.currentTimeMillis(),
    ): String? = no.fenrivex.androidutils.ui.formatTime(resources, timestamp, options, now)

    /**
     * Inside the object, date.isTodayOrInTheFuture() can only match the extension, because this
     * member takes the date as an argument rather than as its receiver. The extension calls below
     * rely on the same rule.
     */
    @JvmStatic fun isTodayOrInTheFuture(date: Date): Boolean = date.isTodayOrInTheFuture()

    @JvmStatic fun isSameDayAs(date: Date, other: Date): Boolean = date.isSameDayAs(other)

    @JvmStatic fun isSameDay(timeMs1: Long, timeMs2: Long): Boolean =
        no.fenrivex.androidutils.ui.isSameDay(timeMs1, timeMs2)

    @JvmStatic fun isThisYear(date: Date): Boolean = date.isThisYear()

    /** Whether the current month is December. */
    @JvmStatic fun isDecember(): Boolean = Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER

    @JvmStatic fun getDateFormatter(): NmpDateFormatter = no.fenrivex.androidutils.ui.getDateFormatter()

    @JvmStatic fun isInRange(calendar: Calendar, startDate: Calendar, endDate: Calendar): Boolean =
        calendar.isInRange(startDate, endDate)

    @JvmStatic fun clearSeconds(calendar: Calendar): Calendar = calendar.clearSeconds()

    @JvmStatic fun toDisplayDate(isoDate: String): String = no.fenrivex.androidutils.ui.toDisplayDate(isoDate)

    @JvmStatic fun toDisplayDate(date: Date): String = date.toDisplayDate()

    @JvmStatic fun parseIsoDate(date: String?): Date? = no.fenrivex.androidutils.ui.parseIsoDate(date)

    @JvmStatic fun toIsoDate(date: String): String = no.fenrivex.androidutils.ui.toIsoDate(date)

    @JvmStatic fun toIsoDate(date: Date): String = date.toIsoDate()

    @JvmStatic fun toIsoDateTimeZone(date: Date): String = date.toIsoDateTimeZone()

    @JvmStatic fun toViewingDate(date: Date): String = date.toViewingDate()

    @JvmStatic fun toViewingDateShort(date: Date): String = date.toViewingDateShort()

    @JvmStatic fun toMonthAndYear(date: Date): String = date.toMonthAndYear()

    @JvmStatic fun toDateMonthAndYear(date: Date): String = date.toDateMonthAndYear()

    @JvmStatic fun toDateAndMonth(date: Date): String = date.toDateAndMonth()

    @JvmStatic fun toDateAndMonth(millis: Long): String = no.fenrivex.androidutils.ui.toDateAndMonth(millis)

    @JvmStatic fun toMonth(date: Date): String = date.toMonth()

    @JvmStatic fun toMonthShortened(date: Date): String = date.toMonthShortened()

    @JvmStatic fun toDateAndTime(date: Date): String = date.toDateAndTime()

    @JvmStatic fun toTimeOfDay(date: Date): String = date.toTimeOfDay()

    @JvmStatic fun toTimeOfDay(millis: Long): String = no.fenrivex.androidutils.ui.toTimeOfDay(millis)

    @JvmStatic fun parseDate(s: String?): Date? = no.fenrivex.androidutils.ui.parseDate(s)

    @JvmStatic fun getDateAsLong(date: String): Long = no.fenrivex.androidutils.ui.getDateAsLong(date)

    @JvmStatic fun instantStringAsMillis(date: String): Long = no.fenrivex.androidutils.ui.instantStringAsMillis(date)
}
