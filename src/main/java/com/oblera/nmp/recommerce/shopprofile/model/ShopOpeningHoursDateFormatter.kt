package com.oblera.nmp.recommerce.shopprofile.model

import java.time.DayOfWeek
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

/**
 * Formats the times and weekday names of a shop's opening hours in the given locale.
 */
class ShopOpeningHoursDateFormatter(
    private val locale: Locale = Locale.getDefault(),
) {
    private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm", locale)

    /**
     * "9:00:00" or "09:00" gives "09:00".
     */
    fun formatOpeningTime(time: String): String =
        LocalTime.parse(time.padStart(time.length + 2 - time.indexOf(':'), '0')).format(timeFormatter)

    /**
     * A day name from the server, such as "MONDAY", in the locale's full form.
     */
    fun formatWeekDayName(day: String): String =
        getWeekDayName(DayOfWeek.valueOf(day.uppercase(Locale.ROOT)))

    fun getWeekDayName(dayOfWeek: DayOfWeek): String =
        dayOfWeek.getDisplayName(TextStyle.FULL, locale)
            .replaceFirstChar { it.titlecase(locale) }
}
