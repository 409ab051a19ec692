package no.fenrivex.android.search.ui

import android.content.Context
import no.fenrivex.androidutils.ui.DateUtils

private const val PREFS_FILE = "tooltip_preferences"
private const val FIRST_SHOWN_DATE = "first_shown_date"
private const val SHOWN_TWICE = "shown_second_time"

/**
 * Allows the tooltip on at most two different days. The first call stores the date, and a call on
 * a later day sets the stop flag.
 */
fun canShowFilterTooltipBasedOnDateRules(context: Context): Boolean {
    val sharedPreferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)

    if (sharedPreferences.contains(SHOWN_TWICE)) {
        // Already shown on two different days
        return false
    }

    if (sharedPreferences.contains(FIRST_SHOWN_DATE)) {
        // The -1 fallback is never used, since the key was checked above.
        val date = sharedPreferences.getLong(FIRST_SHOWN_DATE, -1L)
        val isSameDay = DateUtils.isSameDay(date, System.currentTimeMillis())

        if (isSameDay) {
            return false
        }

        // Shown on a second day, never show again
        sharedPreferences.edit().putBoolean(SHOWN_TWICE, true).apply()
    } else {
        // Remember the first date shown for use next time
        sharedPreferences.edit().putLong(FIRST_SHOWN_DATE, System.currentTimeMillis()).apply()
    }

    return true
}
