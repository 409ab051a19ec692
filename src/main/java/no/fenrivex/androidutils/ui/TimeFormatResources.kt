package no.fenrivex.androidutils.ui

import androidx.annotation.StringRes

/**
 * The strings formatTime picks from for each age of a timestamp; minutesAgo, hoursAgo and daysAgo
 * take the count as their argument.
 */
open class TimeFormatResources {
    @StringRes var justNow: Int = 0
    @StringRes var aMinuteAgo: Int = 0
    @StringRes var minutesAgo: Int = 0
    @StringRes var anHourAgo: Int = 0
    @StringRes var hoursAgo: Int = 0
    @StringRes var yesterday: Int = 0
    @StringRes var daysAgo: Int = 0
}
