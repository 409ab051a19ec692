/*
 * Turns the time since a timestamp into a short relative text, such as "just now" or a count of
 * minutes, hours or days, and also offers day comparisons and other date helpers. formatTime uses
 * its option bits to choose one of three sets of string resources, sorts the age in seconds into a
 * range, and either falls back to a full date or returns null. The day checks format both dates
 * with a fixed pattern or read Calendar fields in the default time zone. Most other functions pass
 * straight through to an NmpDateFormatter, which is looked up in Koin's root scope on every call.
 */
@file:JvmName("DateUtilsKt")

package no.fenrivex.androidutils.ui

import android.content.res.Resources
import no.fenrivex.androidutils.R
import no.fenrivex.formatting.LocalisationUtils
import no.fenrivex.formatting.date.NmpDateFormatter
import org.koin.mp.KoinPlatformTools
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MILLISECOND
import java.util.Calendar.MINUTE
import java.util.Calendar.SECOND
import java.util.Date

/**
 * These constants count seconds, not milliseconds, to match the seconds value that formatTime
 * works out.
 */
private const val ONE_MINUTE = 60L
private const val ONE_HOUR = 60L * ONE_MINUTE
private const val ONE_DAY = 24L * ONE_HOUR

/**
 * The three resource sets differ only in which string ids they assign, and formatTime reads all
 * seven fields from whichever set is chosen.
 */
private val defaultTimeResources = object : TimeFormatResources() {
    init {
        justNow = R.string.time_just_now
        aMinuteAgo = R.string.time_a_minute_ago
        minutesAgo = R.string.time_minutes_ago
        anHourAgo = R.string.time_an_hour_ago
        hoursAgo = R.string.time_hours_ago
        yesterday = R.string.time_yesterday
        daysAgo = R.string.time_days_ago
    }
}

private val screenReaderTimeResources = object : TimeFormatResources() {
    init {
        justNow = R.string.time_screen_reader_just_now
        aMinuteAgo = R.string.time_screen_reader_a_minute_ago
        minutesAgo = R.string.time_screen_reader_minutes_ago
        anHourAgo = R.string.time_screen_reader_an_hour_ago
        hoursAgo = R.string.time_screen_reader_hours_ago
        yesterday = R.string.time_screen_reader_yesterday
        daysAgo = R.string.time_screen_reader_days_ago
    }
}

private val shortTimeResources = object : TimeFormatResources() {
    init {
        justNow = R.string.time_short_just_now
        aMinuteAgo = R.string.time_short_a_minute_ago
        minutesAgo = R.string.time_short_minutes_ago
        anHourAgo = R.string.time_short_an_hour_ago
        hoursAgo = R.string.time_short_hours_ago
        yesterday = R.string.time_short_yesterday
        daysAgo = R.string.time_short_days_ago
    }
}

// options is a bit set: 2 falls back to a full date, 4 selects screen reader texts, 8 selects short texts
private fun selectTimeFormatResources(options: Int): TimeFormatResources {
    return when {
        // The short bit is checked first, so options 12 (bits 4 and 8 both set) gives short texts,
        // not screen reader texts; bit 2 plays no part in this choice.
        options and 8 != 0 -> shortTimeResources
        options and 4 != 0 -> screenReaderTimeResources
        else -> defaultTimeResources
    }
}

@JvmOverloads
fun formatTime(
    resources: Resources,
    timestamp: Long,
    options: Int = 0,
    now: Long = System.currentTimeMillis()): String? {
    val formatResources = selectTimeFormatResources(options)
    // Integer division cuts off the remainder, so an age of 59999 ms becomes 59 s and still reads
    // as "just now"; a future timestamp gives a negative value, which also lands in the first
    // branch.
    val seconds: Long = (now - timestamp) / 1000
    return when {
        seconds < ONE_MINUTE -> resources.getString(formatResources.justNow)

        seconds < 2 * ONE_MINUTE -> resources.getString(formatResources.aMinuteAgo)

        // This branch covers 120 to 3599 s, so the count passed is 2 to 59; for example, 150 s
        // passes 2.
        seconds < 60 * ONE_MINUTE -> resources.getString(
            formatResources.minutesAgo,
            seconds / ONE_MINUTE
        )

        seconds < 2 * ONE_HOUR -> resources.getString(formatResources.anHourAgo)

        // This branch covers 7200 to 86399 s, giving counts of 2 to 23; for example, 9000 s passes
        // 2.
        seconds < 24 * ONE_HOUR -> resources.getString(
            formatResources.hoursAgo,
            seconds / ONE_HOUR
        )

        // This branch covers 24 to 48 hours of elapsed time, 86400 to 172799 s, and does not check
        // for the calendar day before.
        seconds < 2 * ONE_DAY -> resources.getString(formatResources.yesterday)

        // Ages of two to six whole days (172800 to 604799 s) use the days-ago text; seven days or
        // more skips it.
        seconds < 7 * ONE_DAY -> resources.getString(
            formatResources.daysAgo,
            seconds / ONE_DAY
        )

        // This is reached only for ages of seven days or more; without bit 2 the function returns
        // null.
        options and 2 != 0 -> getDateFormatter().toDisplayDate(Date(timestamp))

        else -> null
    }
}

/**
 * Compares against the start of today in the default time zone, so a time earlier today returns
 * true.
 */
fun Date.isTodayOrInTheFuture(): Boolean {
    // Only a date strictly before today's midnight returns false, because before is a strict
    // comparison.
    return !this.before(Calendar.getInstance().clearTime().time)
}

fun Date.isSameDayAs(date: Date): Boolean {
    // The pattern includes day, month and year, so equal strings mean the same calendar day in the
    // formatter's default time zone.
    val dateFormat = SimpleDateFormat("dd.MM.yyyy", LocalisationUtils.locale)
    return dateFormat.format(this) == dateFormat.format(date)
}

/**
 * Compare two dates in milliseconds and check if they represent the same day's date
 */
fun isSameDay(timeMs1: Long, timeMs2: Long): Boolean {
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", LocalisationUtils.locale)
    return dateFormat.format(Date(timeMs1)) == dateFormat.format(Date(timeMs2))
}

fun Date.isThisYear(): Boolean {
    // Both calendars use the default time zone, and only the YEAR field is compared.
    val calendar = Calendar.getInstance()
    calendar.time = this
    val today = Calendar.getInstance()
    return calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
}

/**
 * Nothing is cached here, so Koin must be started with an NmpDateFormatter registered before any
 * function that calls this runs.
 */
fun getDateFormatter(): NmpDateFormatter = KoinPlatformTools.defaultContext().get().run {
    scopeRegistry.rootScope.get<NmpDateFormatter>()
}

fun Calendar.isInRange(startDate: Calendar, endDate: Calendar): Boolean {
    // Both comparisons are strict, so a time equal to startDate or endDate returns false.
    return (this.after(startDate) && this.before(endDate))
}

/**
 * This changes the receiver itself; hours and minutes are kept.
 */
fun Calendar.clearSeconds(): Calendar {
    set(SECOND, 0)
    set(MILLISECOND, 0)
    return this
}

/**
 * HOUR_OF_DAY is used rather than HOUR, so afternoon times also drop to midnight; the same
 * instance is returned for chaining.
 */
fun Calendar.clearTime(): Calendar {
    set(HOUR_OF_DAY, 0)
    set(MINUTE, 0)
    set(SECOND, 0)
    set(MILLISECOND, 0)
    return this
}

/**
 * The check is made in the default time zone, so the same instant can pass or fail depending on
 * the device's zone.
 */
fun Date.isExactlyMidnight(): Boolean {
    val calendar = Calendar.getInstance()
    calendar.time = this
    return calendar.get(HOUR_OF_DAY) == 0 &&
            calendar.get(MINUTE) == 0 &&
            calendar.get(SECOND) == 0 &&
            calendar.get(MILLISECOND) == 0
}

fun toDisplayDate(isoDate: String): String =
    getDateFormatter().toDisplayDate(isoDate)

fun parseIsoDate(date: String?): Date? =
    getDateFormatter().parseIsoDate(date)

fun toIsoDate(date: String): String =
    getDateFormatter().toIsoDate(date)

fun Date.toViewingDate(): String =
    getDateFormatter().toViewingDate(this)

fun Date.toViewingDateShort(): String =
    getDateFormatter().toViewingDateShort(this)

fun Date.toMonthAndYear(): String =
    getDateFormatter().toMonthAndYear(this)

fun Date.toDateMonthAndYear(): String =
    getDateFormatter().toDateMonthAndYear(this)

fun Date.toDateMonthAndYearSimple(): String =
    getDateFormatter().toDateMonthAndYearSimple(this)

fun Date.toDateAndMonth(): String =
    getDateFormatter().toDateAndMonth(this)

fun toDateAndMonth(millis: Long): String =
    getDateFormatter().toDateAndMonth(millis)

fun Date.toMonth(): String =
    getDateFormatter().toMonth(this)

fun Date.toMonthShortened(): String =
    getDateFormatter().toMonthShortened(this)

fun Date.toDayName(): String =
    getDateFormatter().toDayName(this)

fun Date.toDayOfMonth(): String =
    getDateFormatter().toDayOfMonth(this)

/**
 * This delegates to dateShortMonthAndTimeFormat, not to a method with a matching name.
 */
fun Date.toDateAndTime(): String =
    getDateFormatter().dateShortMonthAndTimeFormat(this)

fun Date.toDisplayDate(): String =
    getDateFormatter().toDisplayDate(this)

fun Date.toTimeOfDay(): String =
    getDateFormatter().toTimeOfDay(this)

fun toTimeOfDay(millis: Long): String =
    getDateFormatter().toTimeOfDay(millis)

fun Date.toIsoDate(): String =
    getDateFormatter().toIsoDate(this)

fun Date.toIsoDateTime(): String =
    getDateFormatter().toIsoDateTime(this)

fun Date.toIsoDateTimeZone(): String =
    getDateFormatter().toIsoDateTimeZone(this)

fun fromDateTimeIso(isoDate: String?): Date? =
    getDateFormatter().fromDateTimeIso(isoDate)

fun parseDate(s: String?): Date? =
    getDateFormatter().parseDate(s)

/**
 * The declared exception lets Java callers catch the ParseException from the formatter.
 */
@Throws(ParseException::class)
fun getDateAsLong(date: String): Long =
    getDateFormatter().getDateAsLong(date)

fun instantStringAsMillis(date: String): Long =
    getDateFormatter().instantStringAsMillis(date)

fun createTimestamp() : String =
    getDateFormatter().createTimestamp()
