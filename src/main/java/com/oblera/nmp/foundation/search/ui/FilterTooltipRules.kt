package com.oblera.nmp.foundation.search.ui

import android.content.Context
import no.fenrivex.androidutils.ui.DateUtils

/**
 * 1. If this is first search: shown
 * 2. If this is second search that is not on the same date: shown
 * 3. Otherwise: hidden
 */
fun canShowFilterTooltipBasedOnDateRules(context: Context): Boolean {
    val preferences = context.getSharedPreferences("tooltip_preferences", Context.MODE_PRIVATE)
    return when {
        // Once the second showing is recorded, the tooltip is never shown again.
        preferences.contains("shown_second_time") -> false
        preferences.contains("first_shown_date") -> {
            // The -1 fallback is not reached because the key was just checked.
            val firstShownDate = preferences.getLong("first_shown_date", -1)
            return if (DateUtils.isSameDay(
                    firstShownDate,
                    System.currentTimeMillis()
                )
            ) false
            else {
                // Recorded before returning true, so this is the last showing.
                preferences.edit().putBoolean("shown_second_time", true).apply()
                true
            }
        }
        else -> {
            preferences.edit().putLong("first_shown_date", System.currentTimeMillis()).apply()
            true
        }
    }
}
