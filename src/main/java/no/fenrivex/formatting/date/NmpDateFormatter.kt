/*
 * Converts between Date values, epoch millis and text, both localized display strings and fixed
 * ISO-style strings. All formatters are SimpleDateFormat instances built once while the object is
 * constructed. Most patterns come from Android string resources, and most formatters use the
 * flavor's local time zone; one ISO parser uses UTC. Display output passes through the display
 * formatters, while incoming text is read back by the ISO or localized parsers. Parse failures are
 * handled per method: most give null, some give back the input, one gives -1 and one throws.
 */
package no.fenrivex.formatting.date

import android.content.res.Resources
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import no.fenrivex.android.Flavor
import no.fenrivex.formatting.LocalisationUtils
import no.fenrivex.formatting.R

class NmpDateFormatter(
    private val locale: Locale = LocalisationUtils.getLocale(),
    private val flavor: Flavor,
    resources: Resources
) {


    /**
     * Lazy, but it is first read by createTimeZonedFormatter while the properties below are
     * initialized. flavor.getLocalTimeZone() therefore runs once, and every zoned formatter shares
     * that zone.
     */
    val flavoredTimeZone: TimeZone by lazy { flavor.getLocalTimeZone() }

    /**
     * Kotlin runs initializers in declaration order, so this check runs before any formatter is
     * built or resource read. It rejects Finnish with FINN and Norwegian Bokmål ("nb") with TORI.
     */
    init {
        // Finn locale constraints
        if (locale.language == "fi" && flavor == Flavor.FINN) {
            throw IllegalStateException("This combination is not permitted")
        }

        // Tori locale constraints
        if (locale.language == "nb" && flavor == Flavor.TORI) {
            throw IllegalStateException("This combination is not permitted")
        }
    }

    /**
     * XXX writes and reads offsets such as +02:00, or Z for a zero offset; the parsed offset
     * decides the instant.
     */
    private val isoFormatTimeZoneDate = createTimeZonedFormatter("yyyy-MM-dd'T'HH:mm:ssXXX")
    private val isoFormatDate = createTimeZonedFormatter("yyyy-MM-dd")
    private val isoFormatTimeDate = createTimeZonedFormatter("yyyy-MM-dd'T'HH:mm")
    /**
     * Z is the RFC 822 offset form such as +0100; getDateAsLong is its only user.
     */
    private val proxyDate = createTimeZonedFormatter("yyyy-MM-dd HH:mm:ss Z")
    private val timeOfDayFormat = createTimeZonedFormatter(resources.getString(R.string.timeOfDayFormat))
    private val dayNameTimeOfDayFormat = createTimeZonedFormatter(resources.getString(R.string.dayNameTimeOfDayFormat))
    private val monthAndYearShortenedFormat = createTimeZonedFormatter(resources.getString(R.string.monthAndYearShortenedFormat))
    private val yearDateFormat = createTimeZonedFormatter(resources.getString(R.string.yearDateFormat))
    private val yearFormat = createTimeZonedFormatter(resources.getString(R.string.yearFormat))
    private val monthAndYearFormat = createTimeZonedFormatter(resources.getString(R.string.monthAndYearFormat))
    private val dateMonthAndYearFormat = createTimeZonedFormatter(resources.getString(R.string.dateMonthAndYearFormat))
    private val dateMonthAndYearFormatSimple = createTimeZonedFormatter(resources.getString(R.string.dateMonthAndYearFormatSimple))
    private val dateAndFullMonthFormat = createTimeZonedFormatter(resources.getString(R.string.dateAndFullMonthFormat))
    private val dateAndMonthFormat = createTimeZonedFormatter(resources.getString(R.string.dateAndMonthFormat))
    private val monthFormat = createTimeZonedFormatter(resources.getString(R.string.monthFormat))
    private val monthShortenedFormat = createTimeZonedFormatter(resources.getString(R.string.monthShortenedFormat))
    private val dayNameFormat = createTimeZonedFormatter(resources.getString(R.string.dayNameFormat))
    private val dayNameShortFormat = createTimeZonedFormatter(resources.getString(R.string.dayNameShortFormat))
    private val dayOfMonthFormat = createTimeZonedFormatter(resources.getString(R.string.dayOfMonthFormat))
    private val dateShortMonthAndTimeFormat = createTimeZonedFormatter(resources.getString(R.string.dateShortMonthAndTimeFormat))
    private val viewingDateFormat = createTimeZonedFormatter(resources.getString(R.string.viewingDateFormat))
    private val viewingDateFormatShort = createTimeZonedFormatter(resources.getString(R.string.viewingDateFormatShort))
    private val dateFull = createTimeZonedFormatter(resources.getString(R.string.dateFull))
    /**
     * Uses UTC instead of the flavored zone, so text parsed here means midnight UTC, not local
     * midnight.
     */
    private val isoFormatDateUtc: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", locale).apply {
        this.timeZone = TimeZone.getTimeZone("UTC")
    }


    /**
     * Reading flavoredTimeZone here is safe during construction because flavor is a constructor
     * property, already assigned.
     */
    private fun createTimeZonedFormatter(format: String): DateFormat {
        return SimpleDateFormat(format, this.locale).also { df -> df.timeZone = flavoredTimeZone }
    }

    fun dateShortMonthAndTimeFormat(date: Date) = dateShortMonthAndTimeFormat.format(date)

    fun parseMonthAndYearShort(monthAndYear: String?): String? = monthAndYear?.let {
        try {
            // Parses the short month-and-year text and writes it as yyyy-MM-dd, then passes that
            // to toIsoDate(String). That method re-parses it with the localized yearDateFormat,
            // and if that fails it returns the ISO text unchanged.
            toIsoDate(isoFormatDate.format(monthAndYearShortenedFormat.parse(it)))
        } catch (_: ParseException) {
            null
        }
    }

    fun toMonthAndYearShortenedFormat(date: Date) = monthAndYearShortenedFormat.format(date)

    // Convert system ISO Date to localized Date
    fun toDisplayDate(isoDate: String): String {
        // Text that is not ISO is returned as-is rather than failing.
        val date = parseIsoDate(isoDate) ?: return isoDate
        return toDisplayDate(date)
    }

    fun toDisplayDate(date: Date): String = yearDateFormat.format(date)

    fun toYear(date: Date): String = yearFormat.format(date)

    // Parse system ISO date string (yyyy-MM-dd)
    fun parseIsoDate(dateText: String?): Date? = dateText?.let {
        try {
            isoFormatDate.parse(it)
        } catch (_: ParseException) {
            null
        }
    }

    // Parse and convert localized Date string to system ISO date string (yyyy-MM-dd)
    fun toIsoDate(dateText: String): String = try {
        // On a parse failure the input comes back unchanged, so callers cannot tell converted text
        // from untouched text.
        isoFormatDate.format(yearDateFormat.parse(dateText))
    } catch (_: ParseException) {
        dateText
    }

    /**
     * Formats to ISO and then runs the result through toIsoDate(String). The result is the ISO
     * text unless yearDateFormat can also read that text.
     */
    fun toIsoDate(date: Date) = toIsoDate(isoFormatDate.format(date))

    // Convert Date to system ISO DateTime string (yyyy-MM-dd'T'HH:mm)
    fun toIsoDateTime(date: Date) = isoFormatTimeDate.format(date)

    fun toViewingDate(date: Date) = viewingDateFormat.format(date)

    fun toViewingDateShort(date: Date) = viewingDateFormatShort.format(date)

    fun toMonthAndYear(date: Date) = monthAndYearFormat.format(date)

    fun toDateMonthAndYear(date: Date) = dateMonthAndYearFormat.format(date)

    fun toDateMonthAndYearSimple(date: Date) = dateMonthAndYearFormatSimple.format(date)

    fun toDateAndMonth(date: Date): String {
        return dateAndFullMonthFormat.format(date)
    }

    /**
     * DateFormat.format(Object) treats a Number as millis since the epoch.
     */
    fun toDateAndMonth(dateInMillis: Long): String {
        return dateAndFullMonthFormat.format(dateInMillis)
    }

    fun toDateAndMonthShort(date: Date): String {
        // For Swedish, every '.' is removed, wherever it appears in the result.
        return if (isSwedishLanguage) {
            dateAndMonthFormat.format(date).filter { it != '.' }
        } else {
            dateAndMonthFormat.format(date)
        }
    }

    fun toMonth(date: Date): String {
        return monthFormat.format(date)
    }

    fun toMonthShortened(date: Date): String {
        // Only one trailing period is dropped, e.g. "jan." becomes "jan"; periods elsewhere stay.
        return monthShortenedFormat.format(date).removeSuffix(".")
    }

    fun toDayName(date: Date) = dayNameFormat.format(date)

    fun toShortDayName(date: Date) = dayNameShortFormat.format(date)

    fun toDayOfMonth(date: Date) = dayOfMonthFormat.format(date)

    fun toTimeOfDay(date: Date) = timeOfDayFormat.format(date)

    fun toTimeOfDay(dateInMillis: Long): String = timeOfDayFormat.format(dateInMillis)

    fun toDayTimeOfDay(date: Date) = dayNameTimeOfDayFormat.format(date)

    fun dateFull(date: Date): String {
        return if (isSwedishLanguage) {
            dateFull.format(date).filter { it != '.' }
        } else {
            dateFull.format(date)
        }
    }

    // Convert Date to system ISO DateTime-zone string (yyyy-MM-dd'T'HH:mm:ssXXX)
    fun toIsoDateTimeZone(date: Date) = isoFormatTimeZoneDate.format(date)

    // Parse system ISO DateTime string (yyyy-MM-dd'T'HH:mm)
    fun fromDateTimeIso(isoDate: String?): Date? = isoDate?.let {
        try {
            // The text carries no offset, so it is read as wall time in the flavored zone.
            isoFormatTimeDate.parse(it)
        } catch (_: ParseException) {
            null
        }
    }

    // Parse localized Date string
    fun parseDate(dateText: String?): Date? = dateText?.let {
        try {
            // Uses the same pattern that toDisplayDate writes, so that output parses back to a
            // Date.
            yearDateFormat.parse(it)
        } catch (_: ParseException) {
            null
        }
    }

    /**
     * Unlike the other parsers, this one passes ParseException to the caller.
     */
    @Throws(ParseException::class)
    fun getDateAsLong(startDate: String): Long {
        return proxyDate.parse(startDate).time
    }

    fun instantStringAsMillis(instantString: String): Long {
        return try {
            // Both a ParseException and a null parse result end in -1L.
            isoFormatTimeZoneDate.parse(instantString)?.time
        } catch (e: ParseException) {
            null
        } ?: -1L
    }

    /**
     * Creates the ISO 8601 (yyyy-MM-dd) date string from UTC millis in the form of start of the day in the flavored timezone.
     */
    fun toFullDateStringFromUtcMillis(utcMillis: Long): String {
        // Example: millis at 23:30 UTC in a zone at UTC+2 is 01:30 local on the next calendar day.
        // The steps below move it to 00:00 local of that day, and that local date is what gets
        // formatted.
        val dateTime = Calendar.getInstance(flavoredTimeZone, locale)
        dateTime.timeInMillis = utcMillis
        dateTime.set(Calendar.HOUR_OF_DAY, 0)
        dateTime.set(Calendar.MINUTE, 0)
        dateTime.set(Calendar.SECOND, 0)
        dateTime.set(Calendar.MILLISECOND, 0)

        return isoFormatDate.format(dateTime.time)
    }

    fun toMonthAndYearShortenedFromIsoDate(isoDate: String?): String? {
        return try {
            // parseIsoDate already catches ParseException, so null or bad input yields null
            // through the safe call.
            parseIsoDate(isoDate)?.let { toMonthAndYearShortenedFormat(it) }
        } catch (e: ParseException) {
            null
        }
    }

    fun parseIsoDateAsUtc(dateText: String?): Date? {
        // Null, empty or whitespace-only text returns null without a parse attempt.
        return if (dateText.isNullOrBlank()) {
            null
        } else {
            try {
                isoFormatDateUtc.parse(dateText)
            } catch (_: ParseException) {
                null
            }
        }
    }

    fun createTimestamp(now: Long = System.currentTimeMillis()): String {
        // Builds a new formatter on each call. The output is
        // year-month-day-hour-minute-second-millis joined by dashes, in the flavored zone.
        return createTimeZonedFormatter("yyyy-MM-dd-HH-mm-ss-SSS")
            .format(now)
    }

    /**
     * Both flags come from the constructor locale, so they stay fixed for the life of the
     * instance.
     */
    val isFinnishLanguage: Boolean get() = locale.language == "fi"
    val isSwedishLanguage: Boolean get() = locale.language == "sv"

    companion object {
        /**
         * ISO pattern with milliseconds and an XXX offset, as a constant for callers; no formatter
         * in this class is built from it.
         */
        const val DATEFORMAT_ISO_WITH_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    }

}
